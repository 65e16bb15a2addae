/*
 * Reads a member's lesson star ratings, either one row for a lesson and node type or all rows for
 * a lesson or a course.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.enums.NodeTypeEnum;

import java.util.List;

/**
 * 会员课堂星级评价
 */
public interface MemberLessonStarRepository extends BasicRepository<MemberLessonStar> {

    /**
     * Single result: null when absent, and an exception if duplicates exist for the same node
     * type.
     */
    MemberLessonStar getByUidAndLessonIdAndNodeType(String uid, Long lessonId, NodeTypeEnum nodeType);

    List<MemberLessonStar> getByUidAndLessonId(String uid, Long lessonId);

    List<MemberLessonStar> getByUidAndCourseId(String uid, Long courseId);
}
