/*
 * Persists accumulated online time per device and day, with uid, channel and member type; mobile
 * is transient and not saved.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.MemberTypeEnum;
import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * 设备每日在线时长
 */
@Data
@Entity
public class MemberOnlineTime extends BaseEntity {

    private String uid;

    private String deviceCode;

    private String channel;

    private String day;

    private Integer timeAcc;

    private MemberTypeEnum type;

    @Transient
    private String mobile;
}
