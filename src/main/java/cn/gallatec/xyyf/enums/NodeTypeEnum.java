/*
 * Study node types with Chinese names; MemberLessonStarRepository looks up star ratings by node
 * type.
 */
package cn.gallatec.xyyf.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 学习节点类型
 */
@Getter
@AllArgsConstructor
public enum NodeTypeEnum {

    PREPARE("预习"),
    REVIEW("复习"),
    SCHOOL_STUDY("校内同步"),
    READER("阅读");

    private final String name;
}
