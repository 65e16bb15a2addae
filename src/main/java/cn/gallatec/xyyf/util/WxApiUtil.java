/*
 * Wraps the WeChat OAuth2 web login. getWXAccessInfo swaps an authorization code for an access
 * token and openid, and getWxUserInfo passes that result to requestWxUserInfo to fetch the user's
 * profile. Both fill URL templates by plain string replacement, send a GET through HttpUtils,
 * parse the body with fastjson and test it with isWeixinRequestSuccess, returning null on an error
 * code. The app id, secret and URL templates are static state shared by all calls.
 */
package cn.gallatec.xyyf.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WxApiUtil {

    private static final Logger log = LoggerFactory.getLogger(WxApiUtil.class);

    private static String appId = "YOUR_WX_APP_ID";
    private static String appSecret = "YOUR_WX_APP_SECRET";
    private static String accessTokenUrl =
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid={APPID}&secret={SECRET}&code={CODE}&grant_type=authorization_code";
    private static String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token={ACCESS_TOKEN}&openid={OPENID}&lang=zh_CN";

    public static final String WEIXIN_ERROR_CODE_FIELD = "errcode";
    public static final int WEIXIN_SUCCESS_CODE = 0;

    /**
     * A missing errcode counts as success, and a null object counts as failure; for
     * {"errcode":40029} it returns false, and for {"errcode":0} it returns true.
     */
    public static boolean isWeixinRequestSuccess(JSONObject jsonObj) {
        if ((jsonObj == null) || (jsonObj.containsKey(WEIXIN_ERROR_CODE_FIELD)
                && (jsonObj.getIntValue(WEIXIN_ERROR_CODE_FIELD) != WEIXIN_SUCCESS_CODE))) {
            return false;
        }
        return true;
    }

    public static JSONObject getWXAccessInfo(String code) {
        // The code goes into the URL unencoded, and a null code makes String.replace throw before
        // any request is sent.
        String requestUrl = accessTokenUrl.replace("{APPID}", appId)
                .replace("{SECRET}", appSecret).replace("{CODE}", code);
        // the app secret is masked before logging
        log.info("find wx access token requestUrl==" + requestUrl.replace(appSecret, "***"));
        String resp = HttpUtils.doRequest(requestUrl, "GET");
        JSONObject jsonObject = JSONObject.parseObject(resp);
        log.info("find wx access token resp:" + jsonObject);
        if (isWeixinRequestSuccess(jsonObject)) {
            return jsonObject;
        } else {
            return null;
        }

    }

    /**
     * Expects the object returned by getWXAccessInfo, and returns null without sending a request
     * when openid or access_token is null or empty.
     */
    public static JSONObject getWxUserInfo(JSONObject accessObject) {
        String openid = accessObject.getString("openid");
        String access_token = accessObject.getString("access_token");
        if (StringUtils.isEmpty(openid) || StringUtils.isEmpty(access_token)) {
            return null;
        }
        JSONObject jsonObject = requestWxUserInfo(openid, access_token);
        log.info("requestWxUserInfo: {}",  JSON.toJSONString(jsonObject));
        if (!isWeixinRequestSuccess(jsonObject)) {
            return null;
        }
        return jsonObject;
    }

    /**
     * Returns the parsed response unchecked, so callers such as getWxUserInfo must pass it to
     * isWeixinRequestSuccess themselves.
     */
    public static JSONObject requestWxUserInfo(String openid, String accessToken) {
        String requestUrl =
                userInfoUrl.replace("{ACCESS_TOKEN}", accessToken).replace("{OPENID}", openid);
        String resp = HttpUtils.doRequest(requestUrl, "GET");
        return JSONObject.parseObject(resp);
    }

}
