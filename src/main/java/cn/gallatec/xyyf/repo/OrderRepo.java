/*
 * Wraps two order-center HTTP calls over a shared RestTemplate: create posts order parameters
 * built by the caller along with a channel header, and update marks an existing order with a
 * third-party order id and a fixed status. Each call sends a new random requestId header, passes
 * the response through IaasRequestUtils.checkIaasResult and returns that result. Any Exception
 * raised while building, sending or checking the request is logged and turned into an
 * UNKNOWN_ERROR result, so it never reaches callers.
 */
package cn.gallatec.xyyf.repo;

import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.util.IaasRequestUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Order Repo
 *
 * @ClassName OrderRepo
 **/
@Service
public class OrderRepo {

    private static final Logger log = LoggerFactory.getLogger(OrderRepo.class);

    @Autowired
    RestTemplate restTemplate;
    /**
     * Both endpoint URLs come from configuration, and an unresolved property fails bean creation
     * at startup.
     */
    @Value("${iaas.create.order.url}")
    private String createOrderUrl;
    @Value("${iaas.update.order.url}")
    private String updateOrderUrl;

    /**
     * Iaas下单(带权限列表)
     *
     * @param param 订单参数
     * @param dist 渠道
     * @return ApiResult, data 为订单(含 id)
     */
    public ApiResult create(Map<String, Object> param, String dist) {
        Map<String, String> headers = new HashMap<>();
        headers.put("requestId", UUID.randomUUID().toString());
        // The caller's channel goes into a header, not the body, so param holds only order data.
        headers.put("dist", dist);
        try {
            HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(param, IaasRequestUtils.map2HttpHeaders(headers));
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(createOrderUrl, httpEntity,
                ApiResult.class);
            // The returned result is whatever checkIaasResult derives from the HTTP response, and
            // its data carries the created order.
            return IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            // Failures are logged with their stack trace and reported as code 1000 with no data.
            log.info("iaas create order is error!", e);
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    /**
     * Iaas订单支付成功
     *
     * @param orderId Iaas订单ID
     * @param thirdPartOrderId 第三方订单ID
     * @return ApiResult
     */
    public ApiResult update(String orderId, String thirdPartOrderId) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", orderId);
        param.put("thirdPartOrderId", thirdPartOrderId);
        // The status is always sent as the fixed string "2", and callers cannot choose another
        // value.
        param.put("status", "2");
        try {
            // Only a requestId header is sent here; unlike create, no dist header is added.
            HttpEntity<Map<String, Object>> httpEntity = new HttpEntity<>(param, IaasRequestUtils.map2HttpHeaders(
                new HashMap<String, String>() {{
                    put("requestId", UUID.randomUUID().toString());
                }}
            ));
            ResponseEntity<ApiResult> requestResult = restTemplate.postForEntity(updateOrderUrl, httpEntity,
                ApiResult.class);
            return IaasRequestUtils.checkIaasResult(requestResult);
        } catch (Exception e) {
            log.info("iaas update order is error!", e);
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

}
