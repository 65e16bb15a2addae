/*
 * Whether content is free or charged; the constants carry no extra data.
 */
package cn.gallatec.xyyf.enums;

/**
 * 是否免费
 */
public enum FreeEnum {
    FREE,
    CHARGE
}
