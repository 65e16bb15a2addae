/*
 * Response codes for the partner interface, using HTTP-style numbers with English messages; the
 * sibling ApiResult copies each code and message into status and msg.
 */
package cn.gallatec.xyyf.result.baidu;

/**
 * 百度合作接口返回码
 */
public enum ApiCode {

    SUCCESS(0, "success"),
    PARAMETER_INVALID(400, "parameter invalid"),
    INVALID_TOKEN(401, "invalid token"),
    NOT_FOUND(404, "not found");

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
