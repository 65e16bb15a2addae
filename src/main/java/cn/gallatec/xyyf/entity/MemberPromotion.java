/*
 * Persists a promotional price for a uid on a productId, valid until endTime.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;
import java.util.Date;

/**
 * 会员促销
 */
@Data
@Entity
public class MemberPromotion extends BaseEntity {

    private String uid;

    private Long productId;

    private Long price;

    private Date endTime;
}
