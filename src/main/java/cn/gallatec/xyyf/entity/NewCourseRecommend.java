/*
 * Persists a course recommended to a new uid for a grade, with an integer category code and a
 * display order.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 新用户课程推荐
 */
@Data
@Entity
public class NewCourseRecommend extends BaseEntity {

    private String uid;

    private GradeEnum grade;

    private Integer category;

    private Long courseId;

    private Integer sort;
}
