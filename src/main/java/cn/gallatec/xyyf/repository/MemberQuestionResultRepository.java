/*
 * Reads a user's stored result for one question; null when no row exists, throws on duplicates.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberQuestionResult;

/**
 * 会员答题结果
 */
public interface MemberQuestionResultRepository extends BasicRepository<MemberQuestionResult> {

    MemberQuestionResult getByUidAndQuestionId(String uid, Long questionId);
}
