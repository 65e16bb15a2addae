/*
 * Declares admin course-recommendation operations: a paged list filtered by a CourseRecommend
 * example, update, save, and delete by id.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 后台课程推荐
 */
public interface CmsCourseRecommendService {

    ApiResult list(CourseRecommend courseRecommend, Integer pageNo, Integer pageSize);

    ApiResult update(CourseRecommend courseRecommend);

    ApiResult save(CourseRecommend courseRecommend);

    ApiResult delete(Long id);
}
