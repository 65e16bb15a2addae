/*
 * Declares course-material operations: a paged list, save and update of CategoryCourseWare, and a
 * typed lookup of the material list for one course id.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

/**
 * @Description: 分类课程素材
 */
public interface CategoryCourseWareService {

    ApiResult list(CategoryCourseWare categoryCourseWare, Integer pageNo, Integer pageSize);

    ApiResult save(CategoryCourseWare categoryCourseWare);

    ApiResult update(CategoryCourseWare categoryCourseWare);

    /** 课程下的素材列表 */
    ApiResult<List<CategoryCourseWare>> courseWare(Long courseId);
}
