/*
 * Persists a user by uid, with a mobile number, an integer VIP type and a channel code.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员
 */
@Data
@Entity
public class Member extends BaseEntity {

    private String uid;

    private String mobile;

    private Integer vipType;

    private String channelCode;
}
