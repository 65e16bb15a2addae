/*
 * Persists a per-grade recommendation of a course and lesson, valid between startDate and endDate;
 * both title fields are transient and are not saved.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Transient;
import java.util.Date;

/**
 * 独立运营推荐课程
 */
@Data
@Entity
public class CourseRecommend extends BaseEntity {

    private GradeEnum grade;

    private Long courseId;

    private Long lessonId;

    private Date startDate;

    private Date endDate;

    private Integer sort;

    @Transient
    private String courseTitle;

    @Transient
    private String lessonTitle;
}
