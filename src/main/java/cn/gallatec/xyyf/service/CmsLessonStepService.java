/*
 * Declares admin operations on lesson step units: content and record lookups by id, plus update
 * and save of a LessonStepWare.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 后台课篇环节单元
 */
public interface CmsLessonStepService {

    /** 单元内容 */
    ApiResult getWare(Long id);

    ApiResult getById(Long id);

    ApiResult update(LessonStepWare lessonStepWare);

    ApiResult save(LessonStepWare lessonStepWare);
}
