/*
 * JPA entity holding one user's answer text for a daily study item.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 每日导学作答记录
 */
@Data
@Entity
public class StudyRecord extends BaseEntity {

    private Long dailyStudyId;

    private String uid;

    private String answer;
}
