/*
 * Declares admin weekly course recommendations: a paged list filtered by example and an update. No
 * save or delete is declared.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 后台课程周推荐
 */
public interface CmsCourseWeekRecommendService {

    ApiResult list(CourseWeekRecommend courseWeekRecommend, Integer pageNo, Integer pageSize);

    ApiResult update(CourseWeekRecommend courseWeekRecommend);
}
