/*
 * Non-generic envelope for the partner interface: status holds the code, msg its text and data an
 * untyped payload. ok always reports status 0, and error leaves data null.
 */
package cn.gallatec.xyyf.result.baidu;

import lombok.Data;

import java.io.Serializable;

/**
 * 百度合作接口返回结果
 */
@Data
public class ApiResult implements Serializable {

    private static final long serialVersionUID = -4172541375306420811L;

    private Integer status;

    private String msg;

    private Object data;

    public static ApiResult ok(Object data) {
        ApiResult result = new ApiResult();
        result.setStatus(ApiCode.SUCCESS.getCode());
        result.setMsg(ApiCode.SUCCESS.getMsg());
        result.setData(data);
        return result;
    }

    /**
     * Unlike the app ApiResult there is no success flag, so clients can tell the outcome only from
     * status.
     */
    public static ApiResult error(ApiCode apiCode) {
        ApiResult result = new ApiResult();
        result.setStatus(apiCode.getCode());
        result.setMsg(apiCode.getMsg());
        return result;
    }
}
