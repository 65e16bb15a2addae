/*
 * Membership periods, each pairing an order-center product id with an order type;
 * getPayTypeEnumByPid scans values() linearly and returns null when no pid matches.
 */
package cn.gallatec.xyyf.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 会员周期, pid 为订单中心商品ID
 */
@Getter
@AllArgsConstructor
public enum PayTypeEnum {

    YEAR("200401", "1"),
    LIFELONG("200402", "2");

    private final String pid;

    private final String orderType;

    public static PayTypeEnum getPayTypeEnumByPid(String pid) {
        for (PayTypeEnum payType : values()) {
            if (payType.pid.equals(pid)) {
                return payType;
            }
        }
        return null;
    }
}
