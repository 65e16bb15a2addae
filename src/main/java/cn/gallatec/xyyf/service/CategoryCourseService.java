/*
 * Declares category-course operations: an admin paged list, save and update, plus uid-scoped
 * lookups of a course and of a video by Long id. Every method returns a raw ApiResult.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 分类课程
 */
public interface CategoryCourseService {

    ApiResult list(CategoryCourse categoryCourse, Integer pageNo, Integer pageSize);

    ApiResult save(CategoryCourse categoryCourse);

    ApiResult update(CategoryCourse categoryCourse);

    /** 获得课程信息 */
    ApiResult getCourse(String uid, Long courseId);

    /** 获得视频信息，并记录观看历史 */
    ApiResult getVideo(String uid, Long id);
}
