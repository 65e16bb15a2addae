// Stand-in for WeChat OAuth (WxApiUtil, fixed https://api.weixin.qq.com), for tests and local
// runs: an access token and openid for a code, the user info for that token.
package stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WxStub {

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    static void register(HttpServer s) {
        StubServer.route(s, "/sns/oauth2/access_token", WxStub::accessToken);
        StubServer.route(s, "/sns/userinfo", WxStub::userInfo);
    }

    private static JSONObject error(int code, String msg) {
        JSONObject resp = new JSONObject(true);
        resp.put("errcode", code);
        resp.put("errmsg", msg);
        return resp;
    }

    private static Object accessToken(StubServer.Req r) throws Exception {
        String code = r.get("code");
        // Only checks that appid and secret are present; WeChat also rejects a wrong secret, and a
        // code already used or older than five minutes.
        if (r.get("appid") == null || r.get("secret") == null) {
            return error(40013, "invalid appid");
        }
        if (code == null || !"authorization_code".equals(r.get("grant_type"))) {
            return error(40029, "invalid code");
        }
        String openid = "o" + StubServer.md5(r.get("appid") + "#" + code).substring(0, 27);
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens here never expire, unlike WeChat's, which lapse after expires_in seconds.
        TOKENS.put(token, openid);
        JSONObject resp = new JSONObject(true);
        resp.put("access_token", token);
        resp.put("expires_in", 7200);
        resp.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        resp.put("openid", openid);
        resp.put("scope", "snsapi_userinfo");
        return resp;
    }

    private static Object userInfo(StubServer.Req r) {
        String openid = r.get("openid");
        if (openid == null || !openid.equals(TOKENS.get(String.valueOf(r.get("access_token"))))) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject resp = new JSONObject(true);
        resp.put("openid", openid);
        resp.put("nickname", "wx_" + openid.substring(openid.length() - 6));
        resp.put("sex", 0);
        resp.put("province", "");
        resp.put("city", "");
        resp.put("country", "");
        resp.put("headimgurl", "");
        resp.put("privilege", new String[0]);
        return resp;
    }
}
