/*
 * Handles Huawei subscription status notifications. It first checks the RSA signature of the raw
 * notification string against an embedded public key. It then reads the product id, order id and
 * notification type from that string, and the user id from developerPayload inside
 * latestReceiptInfo. For notification types 0, 2, 3 and 7 it creates a subscription order through
 * OrderService and replies with code 0 on success. A bad signature replies 400; any other outcome
 * replies 500.
 */
package cn.gallatec.xyyf.controller.order;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.RSA;
import cn.gallatec.xyyf.vo.order.HwNotifyReq;
import cn.gallatec.xyyf.vo.order.HwNotifyResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 华为渠道回调
 */
@Api(tags = "华为支付回调")
@RestController
@RequestMapping("/pay/huawei")
public class HuaWeiController {

    private static final Logger log = LoggerFactory.getLogger(HuaWeiController.class);

    @Autowired
    private OrderService orderService;

    /**
     * 华为验签公钥
     */
    private static final String huaweiPublicKey = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAklq4WNSsQVZLqIx/kU5qCzOqI0ycnouPPouRdVX92fZAIFN1J0uiZRWeyfn5bCyxDKfiXke3qb4IszasRFiez+O1Cm+OoPRKjfNg+AqGnLVgt01SZNnu+EO//n0gHvtfrXRlAuOLTiNZKOIXYak4Nlo50+OCUfK9gtbJQ6/OS693LBJZfsBGPpdIQRBFBGOBulHexrfu51IH5jJLARC7VgcAgj1DdF+i7pOzXRjh0XPAvgIgyvJ1Vp8DzdFgy9HF9eDGs8QQ2tlHHTSRmubKNqyKSVZmNxMCPTdhEsDRYtIu0/bmdSNYsne+oW1GSeKV5BhUnb7EUKkLKxOD73o0Gwy5meAmujolh96rVzBm6EqPH2SCe6ElBVaJioHvEML/4WWQMZMB27kKMaOJtAz3nmkq1ryZ+saFPSuRLKGb29SAuRSooWJ5Bw143F8CaOQ/uzb2U0ttQcTayxBKDiluFL0mWUEAKoDR0URnTX2Z1/AmfcAR5THp/Q+U+yThOq6LAgMBAAE=";


    @RequestMapping("/notify")
    public HwNotifyResp payNotify(@RequestBody HwNotifyReq req) {

        log.info("parameterMap : {}", JSON.toJSONString(req));

        // The check runs on the notification string exactly as received and before any parsing, so
        // the fields read below come from signed content.
        boolean check = RSA.doCheck(req.getStatusUpdateNotification(), req.getNotifycationSignature(), huaweiPublicKey, "RSA256");

        if (!check) {
            // A signature mismatch returns at once, so no order is created.
            return new HwNotifyResp(400, "签名错误");
        }
        /**订阅类商品归档接口返回数据*/
        String statusUpdateNotification = req.getStatusUpdateNotification();
        /**包含商品ID和订单ID*/
        JSONObject jsonObject = JSON.parseObject(statusUpdateNotification);
        Long productId = jsonObject.getLong("productId");
        String orderId = jsonObject.getString("orderId");

        // This type decides below whether an order gets recorded.
        int notificationType = jsonObject.getInteger("notificationType");//状态更新类型
        /**包含用户的ID*/
        String latestReceiptInfo = jsonObject.getString("latestReceiptInfo");
        // latestReceiptInfo arrives as a JSON string nested inside the notification, so it is
        // parsed a second time.
        JSONObject latestReceiptInfoObj = JSON.parseObject(latestReceiptInfo);
        /**中心用户的ID*/
        String uid = latestReceiptInfoObj.getString("developerPayload");
        /**状态更新类型为初始化和续订时需要记录订阅信息到中台的订单*/
        if ((notificationType == 0 || notificationType == 2 || notificationType == 3 || notificationType == 7)) {
            ApiResult apiResult = orderService.createSubscriptionOrder(uid, productId, orderId);
            if (apiResult.getSuccess()) {
                return new HwNotifyResp(0, null);
            }
        }
        return new HwNotifyResp(500, "回调失败");
    }
}
