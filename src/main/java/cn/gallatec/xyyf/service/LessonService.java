/*
 * Declares learner-side lesson operations: a course with its lessons, a lesson with its course,
 * per-node stars, a single lesson fetch, the current lesson, a channel-aware lesson list, video
 * records and reward claims. Each is keyed by uid, course id or lesson id.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonVideoRecord;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.LessonListVO;
import cn.gallatec.xyyf.vo.LessonVO;

/**
 * @Description: 课篇
 */
public interface LessonService {

    /** 课程及其课篇 */
    ApiResult<LessonVO> getLessonByCourse(Long courseId, String uid);

    ApiResult getLessonAndCourse(String uid, Long lessonId);

    /** 课篇各环节星级 */
    ApiResult getLessonNodeStar(String uid, Long lessonId);

    ApiResult<Lesson> findLesson(Long lessonId);

    /** 获取当前课程 */
    ApiResult<Lesson> getCurrentLesson(String uid, Long courseId);

    ApiResult<LessonListVO> findLessonObj(Long courseId, String uid, String channel);

    ApiResult videoRecord(LessonVideoRecord lessonVideoRecord);

    /** 领取课篇奖励 */
    ApiResult reward(LessonVideoRecord lessonVideoRecord);
}
