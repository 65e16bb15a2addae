/*
 * JPA entity for a timetable period, keyed by grade and week number; grade is stored as the enum
 * name.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * 课表期次
 */
@Data
@Entity
public class Schedule extends BaseEntity {

    private String title;

    @Enumerated(EnumType.STRING)
    private GradeEnum grade;

    private Integer weekSeq;
}
