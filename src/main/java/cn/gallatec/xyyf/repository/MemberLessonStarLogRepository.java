package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLessonStarLog;

/**
 * 会员课堂得星记录
 */
public interface MemberLessonStarLogRepository extends BasicRepository<MemberLessonStarLog> {
}
