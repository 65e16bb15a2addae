package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.NewCourseRecommend;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 新用户推荐服务
 */
public interface NewCourseRecommendService {
    /**
     * 跳过/完成新用户推荐
     * @param courseRecommend
     * @return
     */
    ApiResult save(NewCourseRecommend courseRecommend);
}
