/*
 * Finds a user's promotion record by uid; null when absent, exception when several exist.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberPromotion;

/**
 * 会员促销
 */
public interface MemberPromotionRepository extends BasicRepository<MemberPromotion> {

    MemberPromotion findByUid(String uid);
}
