/*
 * Calls a remote points service over RestTemplate: findIaasIntegral reads a user's balance with a
 * GET, and operationIntegral adds or deducts points with a POST. Both send the uid together with
 * the fixed BaseConstant.BIZ_CODE and run the response through IaasRequestUtils.checkIaasResult.
 * Errors are absorbed rather than thrown: the read falls back to 0 and the write returns an
 * UNKNOWN_ERROR result.
 */
package cn.gallatec.xyyf.repo;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.IaasRequestUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * User Repo
 *
 * @ClassName UserRepo
 **/
@Service
public class UserRepo {

    private static final Logger log = LoggerFactory.getLogger(UserRepo.class);

    @Autowired
    RestTemplate restTemplate;
    @Value("${iaas.find.user.integral.url}")
    private String findIntegralUrl;
    @Value("${iaas.operation.user.integral.url}")
    private String operationIntegralUrl;

    /**
     * 查询用户积分
     *
     * @param uid UId
     * @return java.lang.Integer
     */
    public Integer findIaasIntegral(String uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        try {
            // The map fills URI template variables such as {uid} in the configured URL; its
            // entries are not appended as a query string.
            ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(findIntegralUrl, ApiResult.class, param);
            ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
            // A null success flag throws on unboxing here, and the catch below handles it, so the
            // method yields 0.
            if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
                // The data is parsed from its string form, so data 120 becomes Integer 120, while
                // non-numeric text throws NumberFormatException, which is caught below.
                return NumberUtils.createInteger(apiResult.getData().toString());
            }
        } catch (Exception e) {
            log.info("iaas find integral is error!", e);
        }
        // Reached on an exception, an unsuccessful result or null data, so a missing balance
        // cannot be told apart from a balance of zero.
        return 0;
    }

    /**
     * 操作用户积分
     *
     * @param uid UId
     * @param type 0 增加, 1 扣减
     * @param opType 操作类型
     * @param opContent 操作内容
     * @param amount 积分数
     * @return ApiResult
     */
    public ApiResult operationIntegral(String uid, Integer type, Integer opType, String opContent, Integer amount) {
        // No argument is checked here; nulls and any type value go into the body unchanged.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("type", type);
        param.put("opType", opType);
        param.put("opContent", opContent);
        param.put("amount", amount);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        try {
            HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(param, IaasRequestUtils.map2HttpHeaders(
                new HashMap<String, String>() {{
                    put("requestId", UUID.randomUUID().toString());
                }}
            ));
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(operationIntegralUrl, httpEntity,
                ApiResult.class);
            // The checked remote result is returned as is, so callers learn whether the points
            // change succeeded from its success flag.
            return IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            // Exceptions become an UNKNOWN_ERROR result, so a failed change is reported but not
            // retried.
            log.info("iaas operation integral is error!", e);
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

}
