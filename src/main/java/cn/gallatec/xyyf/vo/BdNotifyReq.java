/*
 * A callback body of four values: an order reference, the seller-side order id, a Long timestamp
 * and a sign string.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 百度支付回调参数
 */
@Data
public class BdNotifyReq implements Serializable {

    private static final long serialVersionUID = 3649281057730164829L;

    private String baiduOrderReferenceId;
    private String sellerOrderId;
    private Long timestamp;
    private String sign;
}
