/*
 * Persists a voucher for a uid with a price amount, a status and an expiry endTime.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;
import java.util.Date;

/**
 * 会员代金券
 */
@Data
@Entity
public class MemberVoucher extends BaseEntity {

    private String uid;

    private Long price;

    private BaseStatusEnum status;

    private Date endTime;
}
