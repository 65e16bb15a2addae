package cn.gallatec.xyyf.enums;

/**
 * 订单中心同步状态, 未同步为 null
 */
public enum SyncStatusEnum {
    UPDATED
}
