/*
 * Stores one question-type setting per grade and category pair and serves it wrapped in ApiResult.
 * getConfig reads the row for a pair, and update writes the caller's object as given. save works
 * as an upsert keyed on grade plus category, so saving the same pair again changes the existing
 * row's type instead of adding another row. Each method answers PARAMETER_ERROR when its required
 * input is null.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.repository.ExamConfigRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamConfigService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 题库分类配置接口
 */
@Service
public class ExamConfigServiceImpl implements ExamConfigService {

    @Autowired
    private ExamConfigRepository examConfigRepository;

    /**
     * 获取年级分类下的题目类型
     * @param examConfig 实体对象
     * @return 题库配置实体对象
     */
    @Override
    public ApiResult getConfig(ExamConfig examConfig) {
        if (Objects.isNull(examConfig)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Only grade and category are used for the lookup; every other field of the argument is
        // ignored, and the lookup's result is wrapped as the data.
        ExamConfig examConfigObj = examConfigRepository.getByGradeAndCategory(examConfig.getGrade(), examConfig.getCategory());
        return ApiResult.ok(examConfigObj);
    }

    /**
     * 更新年级分类下的题目类型
     * @param examConfig 实体对象
     * @return 题库配置实体对象
     */
    @Override
    public ApiResult update(ExamConfig examConfig) {
        if (Objects.isNull(examConfig)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        examConfigRepository.update(examConfig);
        return ApiResult.ok(examConfig);
    }

    /**
     * 新增年级分类下的题目类型
     * @param examConfig 实体对象
     * @return 题库配置实体对象
     */
    @Override
    public ApiResult save(ExamConfig examConfig) {
        if (Objects.isNull(examConfig)||Objects.isNull(examConfig.getGrade())||Objects.isNull(examConfig.getCategory())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        ExamConfig obj = examConfigRepository.getByGradeAndCategory(examConfig.getGrade(), examConfig.getCategory());
        if (Objects.isNull(obj)){
            examConfigRepository.save(examConfig);
        }else {
            // An existing row keeps its own id and other fields, and only type is copied from the
            // request. The response then carries the object returned by update rather than the
            // caller's object.
            obj.setType(examConfig.getType());
            examConfig = examConfigRepository.update(obj);
        }
        return ApiResult.ok(examConfig);
    }
}
