/*
 * Stores one points record per user and day; findByUidAndDay returns null when none exists and
 * throws if several rows match.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberIntegralRecord;

/**
 * 用户每日积分记录
 */
public interface MemberIntegralRecordRepository extends BasicRepository<MemberIntegralRecord> {

    MemberIntegralRecord findByUidAndDay(String uid, String day);
}
