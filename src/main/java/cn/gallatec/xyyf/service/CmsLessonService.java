/*
 * Declares admin lesson operations: the lessons of a course, fetch, save and update of a Lesson, a
 * paged list by example, per-channel free flags on lessons, and saving a CourseRecLesson. Only the
 * channel methods return typed results.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.ChannelLessonInfo;
import cn.gallatec.xyyf.entity.CourseRecLesson;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

/**
 * @Description: 后台课篇
 */
public interface CmsLessonService {

    /** 课程下的课篇 */
    ApiResult listLesson(Long courseId);

    ApiResult getLesson(Long id);

    ApiResult updateLesson(Lesson lesson);

    ApiResult saveLesson(Lesson lesson);

    ApiResult list(Lesson lesson, Integer pageNo, Integer pageSize);

    /** 课程下的课篇，按渠道的免费设置 */
    ApiResult<List<Lesson>> channelListLesson(Long courseId, String channel);

    /** 设置渠道下课篇是否免费 */
    ApiResult<ChannelLessonInfo> updateLessonFree(ChannelLessonInfo channelLessonInfo);

    ApiResult saveRecommend(CourseRecLesson courseRecLesson);
}
