/*
 * Persists a daily study slot for a grade between startTime and endTime, with a transient
 * StudyRecord that is not stored.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;
import java.util.Date;

/**
 * 每日导学语音关卡信息
 */
@Data
@Entity
public class DailyStudy extends BaseEntity {

    /**
     * Grade is stored by constant name, unlike status, which uses JPA's ordinal default; renaming
     * a GradeEnum constant breaks existing rows.
     */
    @Enumerated(EnumType.STRING)
    private GradeEnum grade;

    private Date startTime;

    private Date endTime;

    private BaseStatusEnum status;

    @Transient
    private StudyRecord studyRecord;
}
