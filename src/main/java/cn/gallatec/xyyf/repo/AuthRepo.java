/*
 * Wraps HTTP calls to an IaaS authority service for permission and membership queries, each scoped
 * to BaseConstant.BIZ_CODE. GET calls pass their parameters as URI template variables. POST calls
 * send them as a body, with a fresh random requestId header. Every response goes through
 * IaasRequestUtils.checkIaasResult. The count methods turn the returned data into an Integer and
 * fall back to 0 when the call is unsuccessful or returns no data; isVipByBizCode returns null in
 * that case. Only findIaasAuth catches exceptions; the other methods let RestTemplate errors reach
 * the caller.
 */
package cn.gallatec.xyyf.repo;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.IaasRequestUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
 * Auth Repo
 *
 * @ClassName AuthRepo
 **/
@Service
public class AuthRepo {

    private static final Logger log = LoggerFactory.getLogger(AuthRepo.class);

    /**
     * A single RestTemplate is shared by every query in this class.
     */
    @Autowired
    RestTemplate restTemplate;
    @Value("${iaas.single.find.auth.url}")
    private String findAuthUrl;
    @Value("${iaas.find.auth.user.buy.count.url}")
    private String userBuyCountAuthURL;
    @Value("${iaas.find.auth.user.buy.count.url}")
    private String userBuyCountPidURL;
    @Value("${iaas.find.auth.vip.count.url}")
    private String vipCountAuthURL;
    @Value("${iaas.find.auth.project.vip.count.url}")
    private String projectVipCountAuthURL;
    @Value("${iaas.find.auth.project.vip.url}")
    private String projectVipAuthURL;
    @Value("${iaas.find.auth.user.vip.url}")
    private String isVipAuthURL;

    /**
     * Iaas查询权限
     *
     * @param param 参数
     * @return ApiResult
     */
    public ApiResult findIaasAuth(Map<String, Object> param) {
        ApiResult apiResult = null;
        try {
            // With a map argument, getForEntity fills {name} placeholders in findAuthUrl from the
            // map. Entries that match no placeholder are not sent.
            ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(findAuthUrl, ApiResult.class, param);
            apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            log.info("iaas find auth is error!", e);
            // A failure in the request or in the result check is logged and turned into
            // UNKNOWN_ERROR, so callers get an error result instead of an exception.
            apiResult = ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        return apiResult;
    }

    /**
     * 根据Uid查询用户权限
     *
     * @param uid UId
     * @return ApiResult
     */
    public ApiResult userAuth(String uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("uid", uid);
        // There is no try/catch here, so a transport or HTTP error from RestTemplate reaches the
        // caller unchanged.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(projectVipAuthURL, ApiResult.class, param);
        return IaasRequestUtils.checkIaasResult(requestResult);
    }

    /**
     * 根据业务标识查询所有的用户购买数量(项目)
     *
     * @param uidList Uid 列表
     * @param endTime 查询截止日期
     * @return java.lang.Integer
     */
    public Integer userBuyCountByBizCode(List<String> uidList, Date endTime) {
        Map<String, Object> param = new HashMap<>();
        param.put("uidList", uidList);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        param.put("endTime", endTime);
        // The anonymous HashMap builds a one-entry header map. A new UUID per call gives each
        // request its own requestId.
        HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(param, IaasRequestUtils.map2HttpHeaders(
            new HashMap<String, String>() {{
                put("requestId", UUID.randomUUID().toString());
            }}
        ));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(userBuyCountAuthURL, httpEntity,
            ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        // The data is read through its string form: for example, data 42 becomes "42" and then
        // Integer 42. A non-numeric string makes createInteger throw NumberFormatException.
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            return NumberUtils.createInteger(apiResult.getData().toString());
        }
        // An unsuccessful result or null data counts as zero purchases.
        return 0;
    }

    /**
     * 获取是会员的用户ID
     *
     * @param uidList Uid 列表
     * @param endTime 要查询的权限截止时间
     * @return java.util.List
     */
    public List<String> isVipByBizCode(List<String> uidList, Date endTime) {
        Map<String, Object> param = new HashMap<>();
        param.put("uidList", uidList);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("endTime", endTime);
        HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(param, IaasRequestUtils.map2HttpHeaders(
            new HashMap<String, String>() {{
                put("requestId", UUID.randomUUID().toString());
            }}
        ));
        // The request is built the same way as the count queries, but it carries no "type" entry.
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(isVipAuthURL, httpEntity,
            ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            // The data is cast to a list of uid strings without checking its element type.
            return (List<String>) apiResult.getData();
        }
        // Returns null rather than an empty list, so callers must check for null before using the
        // result.
        return null;
    }

    /**
     * 根据产品ID查询所有的用户购买数量(产品)
     *
     * @param uidList Uid 列表
     * @param pid 商品PID
     * @param endTime 查询截止日期
     * @return java.lang.Integer
     */
    public Integer userBuyCountByPid(List<String> uidList, Long pid, Date endTime) {
        Map<String, Object> param = new HashMap<>();
        param.put("uidList", uidList);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        param.put("pid", pid);
        param.put("endTime", endTime);
        HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(param, IaasRequestUtils.map2HttpHeaders(
            new HashMap<String, String>() {{
                put("requestId", UUID.randomUUID().toString());
            }}
        ));
        ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(userBuyCountPidURL, httpEntity,
            ApiResult.class);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            // Same conversion as in userBuyCountByBizCode; this query narrows the count with the
            // "pid" entry.
            return NumberUtils.createInteger(apiResult.getData().toString());
        }
        return 0;
    }

    /**
     * 根据业务标识查询会员数量(项目)
     *
     * @param endTime 查询截止日期
     * @param channelCode 渠道编码
     * @return java.lang.Integer
     */
    public Integer vipCountByBizCode(Date endTime, String channelCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
        param.put("endTime", endTime);
        param.put("channelCode", channelCode);
        // The four map entries fill matching placeholders in projectVipCountAuthURL, and
        // channelCode narrows the count to one channel.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(projectVipCountAuthURL, ApiResult.class,
            param);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            return NumberUtils.createInteger(apiResult.getData().toString());
        }
        // Returns 0 both for a real zero and for a failed or empty result; callers cannot tell the
        // two apart.
        return 0;
    }

    /**
     * 根据产品ID查询会员数量(产品)
     *
     * @param pid 商品PID
     * @param endTime 查询截止日期
     * @return java.lang.Integer
     */
    public Integer vipCountByPid(Long pid, Date endTime) {
        Map<String, Object> param = new HashMap<>();
        param.put("pid", pid);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        param.put("endTime", endTime);
        // Unlike vipCountByBizCode, this query sends no type or channelCode, only pid, bizCode and
        // endTime.
        ResponseEntity<ApiResult> requestResult = restTemplate.getForEntity(vipCountAuthURL, ApiResult.class, param);
        ApiResult apiResult = IaasRequestUtils.checkIaasResult(requestResult);
        if (apiResult.getSuccess() && !Objects.isNull(apiResult.getData())) {
            return NumberUtils.createInteger(apiResult.getData().toString());
        }
        return 0;
    }

}
