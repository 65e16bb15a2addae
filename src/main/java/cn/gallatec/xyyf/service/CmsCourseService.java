/*
 * Declares admin course operations: paged and unpaged lists filtered by a Course example, fetch by
 * id, update and save.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 后台课程
 */
public interface CmsCourseService {

    ApiResult listCourse(Course course, Integer pageNo, Integer pageSize);

    ApiResult getCourse(Long id);

    ApiResult updateCourse(Course course);

    ApiResult saveCourse(Course course);

    /** 不分页的课程列表 */
    ApiResult list(Course course);
}
