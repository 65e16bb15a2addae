/*
 * Judgement of one answer: correct or mistaken.
 */
package cn.gallatec.xyyf.enums;

/**
 * 答题判定
 */
public enum JudgeEnum {
    CORRECT,
    MISTAKE
}
