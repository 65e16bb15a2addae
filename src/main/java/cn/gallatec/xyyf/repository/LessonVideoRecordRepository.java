/*
 * Finds the video record of one user for one lesson.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LessonVideoRecord;

/**
 * 课时视频记录仓库类
 */
public interface LessonVideoRecordRepository extends BasicRepository<LessonVideoRecord> {
    LessonVideoRecord findByUidAndLessonId(String uid, Long lessonId);
}
