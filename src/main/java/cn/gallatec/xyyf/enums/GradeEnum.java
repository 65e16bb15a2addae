/*
 * Six school grades; Schedule persists them by name, so renaming a constant breaks stored rows.
 */
package cn.gallatec.xyyf.enums;

/**
 * 年级
 */
public enum GradeEnum {
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH,
    SIXTH
}
