/*
 * Lists a user's classroom step results across a whole course or within one lesson; each returns
 * an empty list when nothing matches.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLessonStepResult;

import java.util.List;

/**
 * 课堂结果
 */
public interface MemberLessonStepResultRepository extends BasicRepository<MemberLessonStepResult> {

    List<MemberLessonStepResult> findByUidAndCourseId(String uid, Long courseId);

    List<MemberLessonStepResult> findByUidAndLessonId(String uid, Long lessonId);
}
