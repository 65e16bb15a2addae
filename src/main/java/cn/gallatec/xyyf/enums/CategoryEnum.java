/*
 * Two school subjects, each exposing its Chinese display name through getName.
 */
package cn.gallatec.xyyf.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 学科
 */
@Getter
@AllArgsConstructor
public enum CategoryEnum {

    CHINESE("语文"),
    MATH("数学");

    private final String name;
}
