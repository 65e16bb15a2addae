/*
 * Ware types with lowercase actions; VIDEO's action lesson_read becomes LESSON_READ, and the HINT
 * and ANSWER steps have no ware type.
 */
package cn.gallatec.xyyf.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 课件类型, action 大写即环节编码 (WareStepEnum)
 */
@Getter
@AllArgsConstructor
public enum WareTypeEnum {

    ASK("ask"),
    INTERACTIVE("interactive"),
    VIDEO("lesson_read"),
    TEXT("prepare_prompt");

    private final String action;
}
