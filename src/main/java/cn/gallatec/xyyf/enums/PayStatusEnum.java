package cn.gallatec.xyyf.enums;

/**
 * 支付状态, 未支付为 null
 */
public enum PayStatusEnum {
    SUCCESS
}
