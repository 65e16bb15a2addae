/*
 * Order creation reply: uid, product id as pid, the order id, title, description, a Long price and
 * the full Channel entity.
 */
package cn.gallatec.xyyf.vo.order;

import cn.gallatec.xyyf.entity.Channel;
import lombok.Data;

import java.io.Serializable;

@Data
public class CreateOrderResp implements Serializable {

    private static final long serialVersionUID = 2381415363250447680L;

    private String uid;
    private Long pid;
    private String orderId;
    private String title;
    private String desc;
    private Long price;
    private Channel channel;
}
