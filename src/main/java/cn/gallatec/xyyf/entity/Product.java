/*
 * Persists a membership product with a title, a Long price, a pay type, the days granted, a
 * channel code, a status and a display order.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员商品
 */
@Data
@Entity
public class Product extends BaseEntity {

    private String title;

    private Long price;

    private PayTypeEnum payType;

    private Integer days;

    private String channelCode;

    /** 百度商品ID */
    private String bdPid;

    private BaseStatusEnum status;

    private Integer sort;
}
