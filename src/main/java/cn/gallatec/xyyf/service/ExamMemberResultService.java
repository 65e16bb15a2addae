/*
 * Declares exam answer-result operations: a paged list, a paged lookup by request id, update and
 * save of ExamMemberResult, paper submission by uid and request id, and paged statistics filtered
 * by an ExamQuestion.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.ExamMemberResult;
import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 考试作答结果
 */
public interface ExamMemberResultService {

    ApiResult list(ExamMemberResult examMemberResult, Integer pageNo, Integer pageSize);

    /** 作答结果查询 */
    ApiResult getByRequestId(ExamMemberResult examMemberResult, Integer pageNo, Integer pageSize);

    ApiResult update(ExamMemberResult examMemberResult);

    /** 保存作答结果 */
    ApiResult save(ExamMemberResult examMemberResult);

    /** 交卷 */
    ApiResult submit(String uid, String requestId);

    /** 考试结果统计 */
    ApiResult statistics(ExamQuestion examQuestion, Integer pageNo, Integer pageSize);
}
