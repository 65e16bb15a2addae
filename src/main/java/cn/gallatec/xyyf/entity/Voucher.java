package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 兑换券
 */
@Data
@Entity
public class Voucher extends BaseEntity {
}
