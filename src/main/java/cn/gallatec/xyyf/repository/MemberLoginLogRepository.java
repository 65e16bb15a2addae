package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLoginLog;

/**
 * 会员在线时长记录
 */
public interface MemberLoginLogRepository extends BasicRepository<MemberLoginLog> {
}
