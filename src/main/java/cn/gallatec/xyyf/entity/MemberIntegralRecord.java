/*
 * Persists how many times a uid earned points on a given day string.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 用户每日获得积分次数
 */
@Data
@Entity
public class MemberIntegralRecord extends BaseEntity {

    private String uid;

    private String day;

    private Integer count;
}
