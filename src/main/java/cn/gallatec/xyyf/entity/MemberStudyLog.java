/*
 * Records that a uid studied a lesson of a course.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员学习记录
 */
@Data
@Entity
public class MemberStudyLog extends BaseEntity {

    private String uid;

    private Long courseId;

    private Long lessonId;
}
