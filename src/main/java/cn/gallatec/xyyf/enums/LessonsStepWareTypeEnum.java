/*
 * Type of classroom step material: preparation or review.
 */
package cn.gallatec.xyyf.enums;

/**
 * 课堂环节类型
 */
public enum LessonsStepWareTypeEnum {
    PREPARE,
    REVIEW
}
