/*
 * Requests an authorization id from a remote auth endpoint. getWarrantId collects the caller's app
 * credentials, user id and client ip plus a millisecond timestamp, signs them with paramsSign and
 * posts them as a form. The raw response body is returned as the payload, and any exception from
 * the post is logged and reported as UNKNOWN_ERROR.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.DubbingService;
import cn.gallatec.xyyf.util.HttpsUtils;
import cn.gallatec.xyyf.util.SignUtil;
import cn.gallatec.xyyf.vo.DubbingReqVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class DubbingServiceImpl implements DubbingService {
    private static final Logger log = LoggerFactory.getLogger(DubbingServiceImpl.class);

    @Autowired
    RestTemplate restTemplate;

    /**
     * 获取授权码
     *
     * @param dubbingReqVO
     * @return
     */
    @Override
    public ApiResult getWarrantId(DubbingReqVO dubbingReqVO) {
        if (Objects.isNull(dubbingReqVO)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // A TreeMap keeps keys sorted. The signature is computed before request_sign is inserted,
        // so it covers only the five other entries.
        Map<String, String> params = new TreeMap<>();
        params.put("appid", dubbingReqVO.getAppid());
        params.put("app_secret", dubbingReqVO.getApp_secret());
        params.put("user_id", dubbingReqVO.getUser_id());
        params.put("user_client_ip", dubbingReqVO.getUser_client_ip());
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("request_sign", paramsSign(params).toLowerCase());
        try {
            String result = HttpsUtils.post("https://api.cloud.ssapi.cn/auth/authorize", null, params, null);
            return ApiResult.ok(result);
        } catch (Exception e) {
            log.error("iaas create order is error!", e);
        }
        return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }

    //签名
    private String paramsSign(Map<String, String> paramMap) {
        // Joins the entries as key=value pairs, sorted by key and separated by '&', then
        // MD5-encodes that text; {b=2, a=1} becomes "a=1&b=2" before hashing. A null map or an
        // empty map yields an empty string, and a null value is appended as the text "null".
        if (Objects.isNull(paramMap)) {
            return "";
        }
        List<String> sortedKeys = new ArrayList<>();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            sortedKeys.add(entry.getKey());
        }
        if (sortedKeys.size() == 0) {
            return "";
        }
        // Sorting repeats the TreeMap's order here, but it keeps the result correct for any Map
        // implementation passed in.
        Collections.sort(sortedKeys);
        StringBuffer buff = new StringBuffer("");
        for (int i = 0; i < sortedKeys.size(); i++) {
            String val = paramMap.get(sortedKeys.get(i));
            buff.append(sortedKeys.get(i)).append("=").append(val);
            if (i < sortedKeys.size() - 1) {
                buff.append("&");
            }
        }
        return SignUtil.MD5Encode(buff.toString());
    }

}
