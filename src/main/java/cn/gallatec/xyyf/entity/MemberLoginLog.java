/*
 * Persists a uid's accumulated online time in timeAcc for one channel and one day string.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员在线时长记录
 */
@Data
@Entity
public class MemberLoginLog extends BaseEntity {

    private String uid;

    private String channel;

    private String day;

    private Integer timeAcc;
}
