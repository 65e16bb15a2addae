/*
 * Describes one order by reference id and product id, with isPaid and status kept as Integer codes
 * rather than booleans or enums.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 百度待发货订单
 */
@Data
public class BdUnShippingVO implements Serializable {

    private static final long serialVersionUID = 879426622138544963L;

    private String baiduOrderReferenceId;
    private String productId;
    private Integer isPaid;
    private Integer status;
}
