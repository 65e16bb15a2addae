/*
 * User actions with Chinese display names; each STEP_ constant is STEP_ followed by one
 * WareStepEnum name.
 */
package cn.gallatec.xyyf.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 用户行为
 */
@Getter
@AllArgsConstructor
public enum ActionEnum {

    SCHOOL_STUDY("校内同步"),
    STEP_ASK("课前导入"),
    STEP_INTERACTIVE("动画互动"),
    STEP_LESSON_READ("课文阅读"),
    STEP_PREPARE_PROMPT("预习提示"),
    STEP_HINT("知识考点"),
    STEP_ANSWER("复习答题"),
    MEMBER_READ("阅读");

    private final String actionName;
}
