/*
 * Generic response envelope: ok sets success to true, code 0 and the data, while error sets
 * success to false with the code and message of the given ApiCode. Among these factories, only the
 * two-argument ok sets count, which carries a total for lists.
 */
package cn.gallatec.xyyf.result;

import lombok.Data;

import java.io.Serializable;

/**
 * 接口返回结果
 */
@Data
public class ApiResult<T> implements Serializable {

    private static final long serialVersionUID = 3068837394742385883L;

    private Boolean success;

    private Integer code;

    private String msg;

    private T data;

    private Long count;

    public static <T> ApiResult<T> ok() {
        // Delegates with null data, so the response reports success with no payload.
        return ok(null);
    }

    public static <T> ApiResult<T> ok(T data) {
        ApiResult<T> result = new ApiResult<>();
        result.setSuccess(true);
        result.setCode(ApiCode.SUCCESS.getCode());
        result.setMsg(ApiCode.SUCCESS.getMsg());
        result.setData(data);
        return result;
    }

    public static <T> ApiResult<T> ok(T data, long count) {
        // Builds on ok(data) and adds the total, for example a page's list together with its
        // overall count.
        ApiResult<T> result = ok(data);
        result.setCount(count);
        return result;
    }

    /**
     * Data and count stay null in error results.
     */
    public static <T> ApiResult<T> error(ApiCode apiCode) {
        ApiResult<T> result = new ApiResult<>();
        result.setSuccess(false);
        result.setCode(apiCode.getCode());
        result.setMsg(apiCode.getMsg());
        return result;
    }
}
