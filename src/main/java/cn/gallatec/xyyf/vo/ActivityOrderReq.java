/*
 * Carries the fields of an activity order request: mobile number, two codes, product id and
 * payment type.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ActivityOrderReq implements Serializable {
    private String mobileNo;
    private String authorizeCode;
    private String identifyCode;
    private Long productId;
    private String payType;
}
