/*
 * Unwraps order-centre REST responses into ApiResult and builds Spring HttpHeaders from a plain
 * string map.
 */
package cn.gallatec.xyyf.util;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * 订单中心请求工具
 */
public class IaasRequestUtils {

    /** HTTP 200 且 success 为 true 时返回响应体, 否则返回 UNKNOWN_ERROR */
    public static ApiResult checkIaasResult(ResponseEntity<ApiResult> requestResult) {
        ApiResult body = requestResult.getBody();
        // All three checks must hold: status 200, a non-null body, and success exactly TRUE. A
        // null success counts as failure, and the upstream body, including its own error details,
        // is replaced by UNKNOWN_ERROR.
        if (HttpStatus.OK.equals(requestResult.getStatusCode()) && body != null
                && Boolean.TRUE.equals(body.getSuccess())) {
            return body;
        }
        return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }

    public static HttpHeaders map2HttpHeaders(Map<String, String> map) {
        HttpHeaders headers = new HttpHeaders();
        // add appends, so each map entry becomes one header value. A null map throws
        // NullPointerException.
        map.forEach(headers::add);
        return headers;
    }
}
