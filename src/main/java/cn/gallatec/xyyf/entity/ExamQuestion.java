/*
 * Persists an assessment question for a grade, category and type, linked to a lessonId, with an
 * image, a display order and a status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 测评题目
 */
@Data
@Entity
public class ExamQuestion extends BaseEntity {

    private GradeEnum grade;

    private CategoryEnum category;

    private Integer type;

    private Long lessonId;

    private String image;

    private Integer sort;

    private BaseStatusEnum status;
}
