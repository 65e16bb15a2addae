/*
 * Lists a user's integral records, newest first by creation time.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.IntegralLog;

import java.util.List;

/**
 * @Description: 会员积分记录
 */
public interface IntegralLogRepository extends BasicRepository<IntegralLog> {

    List<IntegralLog> findByUidOrderByGmtCreatedDesc(String uid);

}
