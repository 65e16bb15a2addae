/*
 * Carries a member's access state: an access type, a numeric vipType, an end time kept as a
 * String, and a PayTypeEnum.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.PayTypeEnum;
import lombok.Data;

import java.io.Serializable;

@Data
public class AuthVO implements Serializable {

    private static final long serialVersionUID = 876739995747719974L;

    private String type;
    private Integer vipType;
    private String endTime;
    private PayTypeEnum payType;
}
