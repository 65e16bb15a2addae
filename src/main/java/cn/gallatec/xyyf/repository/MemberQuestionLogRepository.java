/*
 * Finds the answer log for one question within one request; null when absent, throws on
 * duplicates.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberQuestionLog;

/**
 * 会员每次答题记录
 */
public interface MemberQuestionLogRepository extends BasicRepository<MemberQuestionLog> {

    MemberQuestionLog findByRequestIdAndQuestionId(Long requestId, Long questionId);
}
