package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberVoucher;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.Date;

/**
 * 会员代金券
 */
public interface MemberVoucherRepository extends BasicRepository<MemberVoucher> {

    /**
     * 一张未过期的有效代金券; 多于一张时抛异常
     */
    MemberVoucher findByUidAndStatusAndEndTimeGreaterThan(String uid, BaseStatusEnum status, Date endTime);
}
