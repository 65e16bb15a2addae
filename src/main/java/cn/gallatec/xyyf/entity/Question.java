/*
 * Persists a lesson question with its type, media, content, an options JSON object, the answer,
 * per-option analysis and comment fields, and a feature JSON array.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.QuestionTypeEnum;
import lombok.Data;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * 题目
 */
@Data
@Entity
public class Question extends BaseEntity {

    private String code;

    private Long lessonId;

    private QuestionTypeEnum type;

    private String image;

    private String audio;

    @Column(columnDefinition = "text")
    private String content;

    /** JSON对象 {"A":..,"B":..,"C":..} */
    @Column(columnDefinition = "text")
    private String options;

    private String answer;

    /**
     * The A, B and C suffixes here and on the comment fields match the keys of the options object.
     */
    private String analysisA;

    private String analysisB;

    private String analysisC;

    private String commentA;

    private String commentB;

    private String commentC;

    /** JSON数组 */
    @Column(columnDefinition = "text")
    private String feature;
}
