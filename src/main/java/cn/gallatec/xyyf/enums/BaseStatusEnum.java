/*
 * Two-state status with a display label, used as a status filter by several repositories.
 */
package cn.gallatec.xyyf.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 基础状态: 0 正常, 1 异常
 */
@Getter
@AllArgsConstructor
public enum BaseStatusEnum {

    NORMAL("是"),
    ABNORMAL("否");

    private final String name;
}
