/*
 * Declares home page operations: a typed HomeVO built from uid, grade and channel, user points,
 * recording when messages or category courses were last viewed, and saving a StudyRecord answer.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.entity.StudyRecord;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.HomeVO;

/**
 * @Description: 首页
 */
public interface HomeService {

    ApiResult<HomeVO> home(String uid, GradeEnum grade, String channel);

    /** 用户积分 */
    ApiResult getIntegral(String uid);

    /** 记录消息查看时间 */
    ApiResult refreshMessageCount(String uid);

    /** 记录分类课程查看时间 */
    ApiResult refreshCourseCount(String uid, Category category);

    /** 保存每日一学作答 */
    ApiResult updateStudyRecord(StudyRecord studyRecord);
}
