/*
 * Response codes for the app API, each pairing a number with a Chinese message that ApiResult
 * copies into the responses it builds. Success is 0, and the error codes run consecutively from
 * 1000 to 1013.
 */
package cn.gallatec.xyyf.result;

/**
 * 接口返回码
 */
public enum ApiCode {

    /**
     * ApiResult.ok takes its code and message from this entry.
     */
    SUCCESS(0, "成功"),
    UNKNOWN_ERROR(1000, "未知错误"),
    PARAMETER_ERROR(1001, "参数错误"),
    PARAMETER_INVALID(1002, "参数无效"),
    DATA_ERROR(1003, "数据错误"),
    NOT_FOUND(1004, "数据不存在"),
    NOT_RESOURSE(1005, "资源不存在"),
    OPERATION_FAIL(1006, "操作失败"),
    INVALID_TOKEN(1007, "无效的签名"),
    NO_UID(1008, "缺少用户ID"),
    NO_MOBILE(1009, "缺少手机号"),
    NO_CHANNEL(1010, "渠道不存在"),
    USER_ERROR(1011, "用户错误"),
    REDEMPTON_CODE_ERROR(1012, "兑换码错误"),
    REDEMPTON_CODE_USED(1013, "兑换码已使用");

    private final int code;

    private final String msg;

    ApiCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
