/*
 * Declares exam question operations: a uid-scoped question fetch, an admin paged list, fetch by
 * id, update, save, and a question-type lookup by example.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 考试题目
 */
public interface ExamQuestionService {

    /** 获取考试题目 */
    ApiResult getExamQuestion(String uid, ExamQuestion examQuestion);

    ApiResult list(ExamQuestion examQuestion, Integer pageNo, Integer pageSize);

    ApiResult getById(Long id);

    ApiResult update(ExamQuestion examQuestion);

    ApiResult save(ExamQuestion examQuestion);

    /** 获取年级分类下的题目类型 */
    ApiResult getQuestionType(ExamQuestion examQuestion);
}
