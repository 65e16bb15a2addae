/*
 * Records a points change for a uid, with a title and an integer count.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员积分记录
 */
@Data
@Entity
public class IntegralLog extends BaseEntity {

    private String uid;

    private String title;

    private Integer count;
}
