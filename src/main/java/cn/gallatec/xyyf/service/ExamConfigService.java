/*
 * Declares question-bank configuration operations: a lookup by ExamConfig example, update and
 * save.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 题库配置
 */
public interface ExamConfigService {

    /** 获取年级分类下的题目类型 */
    ApiResult getConfig(ExamConfig examConfig);

    ApiResult update(ExamConfig examConfig);

    /** 新增年级分类下的题目类型 */
    ApiResult save(ExamConfig examConfig);
}
