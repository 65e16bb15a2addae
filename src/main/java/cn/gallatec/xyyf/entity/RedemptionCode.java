/*
 * Persists an activation code within a batch; redeeming it adds addDays, and uid holds the user it
 * was redeemed by.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 激活码: NORMAL 未使用, ABNORMAL 已兑换
 */
@Data
@Entity
public class RedemptionCode extends BaseEntity {

    private String code;

    private String batchNumber;

    private Integer addDays;

    private BaseStatusEnum status;

    private String uid;
}
