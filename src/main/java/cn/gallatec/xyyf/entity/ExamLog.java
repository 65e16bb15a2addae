/*
 * Persists one assessment attempt for a uid and a string requestId, with grade, category, type,
 * total score and status; phone is transient and not saved.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * 测评日志
 */
@Data
@Entity
public class ExamLog extends BaseEntity {

    private String uid;

    private String requestId;

    private GradeEnum grade;

    private CategoryEnum category;

    private Integer type;

    private Integer totalScore;

    private BaseStatusEnum status;

    @Transient
    private String phone;
}
