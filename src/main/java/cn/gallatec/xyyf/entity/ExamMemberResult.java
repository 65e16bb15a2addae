/*
 * Persists one answered assessment question per row, keyed by uid, requestId and questionId, with
 * the submitted answer, its JudgeEnum verdict and a total score; image is transient.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * 用户测评作答结果
 */
@Data
@Entity
public class ExamMemberResult extends BaseEntity {

    private String uid;

    private Long requestId;

    private GradeEnum grade;

    private CategoryEnum category;

    private Integer type;

    private Long questionId;

    private String questionAnswer;

    private JudgeEnum questionJudge;

    private Integer totalScore;

    @Transient
    private String image;
}
