package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberStudyLog;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 会员学习记录
 */
public interface MemberStudyLogRepository extends BasicRepository<MemberStudyLog> {

    /**
     * 该课程最近的学习记录, 没有时为null
     */
    @Query(value = "select * from member_study_log where uid = :uid and course_id = :courseId order by gmt_modified desc, id desc limit 1", nativeQuery = true)
    MemberStudyLog lastStudyLesson(@Param("uid") String uid, @Param("courseId") Long courseId);
}
