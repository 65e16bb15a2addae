package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * 课程服务层接口
 */
public interface NCategoryCourseService {

    /**
     * 获得课程信息
     * @param uid 微信id
     * @param courseId 课程id
     * @return apiResult
     */
    ApiResult getCourse(String uid, Long courseId);

    /**
     * 获得视频信息
     * @param uid 微信id
     * @param videoId 视频id
     * @return apiResult
     */
    ApiResult getVideo(String uid, Long videoId);

}
