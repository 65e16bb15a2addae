/*
 * Persists a course and lesson recommended for a grade in week weekSeq, ordered by sort; the title
 * fields are transient and never written to the table.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * 独立运营推荐一周课程
 */
@Data
@Entity
public class CourseWeekRecommend extends BaseEntity {

    private GradeEnum grade;

    private Integer weekSeq;

    private Long courseId;

    private Long lessonId;

    private Integer sort;

    @Transient
    private String courseTitle;

    @Transient
    private String lessonTitle;
}
