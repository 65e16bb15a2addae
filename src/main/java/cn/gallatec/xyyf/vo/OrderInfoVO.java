/*
 * An OrderInfo with its Product, plus an end time as a Date and an alive flag; it differs from the
 * nested class of the same name in MemberInfoVO.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.Product;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class OrderInfoVO implements Serializable {

    private static final long serialVersionUID = 7454695829935189523L;

    private OrderInfo orderInfo;
    private Product product;
    private Date endTime;
    private Boolean alive;
}
