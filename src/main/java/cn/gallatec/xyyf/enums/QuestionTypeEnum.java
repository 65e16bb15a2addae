/*
 * Question types; PICTURE is the only constant defined.
 */
package cn.gallatec.xyyf.enums;

/**
 * 题目类型
 */
public enum QuestionTypeEnum {
    PICTURE
}
