package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberQuestionResult;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.WareAnswerVO;

/**
 * @Description: 用户答题结果
 */
public interface MemberQuestionResultService {

    /** 记录课篇答题结果 */
    void memberResultLog(WareAnswerVO wareAnswerVO, boolean correct, int newStar, int oldStar);

    /** 记录错题本答题结果 */
    void memberResultLog(WareAnswerVO wareAnswerVO, boolean correct);

    /** 获取错题本 */
    ApiResult getMemberResult(MemberQuestionResult memberQuestionResult, Integer pageNum, Integer pageSize);

    /** 错题本答题 */
    ApiResult mistakeBookAnswer(WareAnswerVO wareAnswerVO);
}
