/*
 * Persists an order for a uid and productId, with price, title, pay type, payment and sync status,
 * an optional voucher id and amount, a source string and a feature text column.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.enums.SyncStatusEnum;
import lombok.Data;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * 订单: orderId 为订单中心的订单号
 */
@Data
@Entity
public class OrderInfo extends BaseEntity {

    private String uid;

    private Long productId;

    private String orderId;

    private String thirdPartOrderId;

    private String purchaseToken;

    private Long price;

    private String title;

    private PayTypeEnum type;

    private PayStatusEnum payStatus;

    private SyncStatusEnum syncStatus;

    private Long voucherId;

    private Long voucherPrice;

    private String source;

    @Column(columnDefinition = "text")
    private String feature;
}
