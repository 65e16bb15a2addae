/*
 * Classroom step codes; each WareTypeEnum action, upper-cased, names one of these constants.
 */
package cn.gallatec.xyyf.enums;

/**
 * 课堂环节
 */
public enum WareStepEnum {
    ASK,
    INTERACTIVE,
    LESSON_READ,
    PREPARE_PROMPT,
    HINT,
    ANSWER
}
