/*
 * An order creation request: user uid, product id, channel code and a purchase token string.
 */
package cn.gallatec.xyyf.vo.order;

import lombok.Data;

import java.io.Serializable;

@Data
public class CreateOrderReq implements Serializable {

    private static final long serialVersionUID = 6292616542621368664L;

    private String uid;
    private Long productId;
    private String channel;
    private String purchaseToken;
}
