/*
 * A request that holds two nullable Integer values, count and addDays.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class RedemptionCodeReq implements Serializable {

    private static final long serialVersionUID = 6186712451896206465L;

    private Integer count;
    private Integer addDays;
}
