// Stand-in for the speech-evaluation authorize service (DubbingServiceImpl, fixed
// https://api.cloud.ssapi.cn/auth/authorize), for tests and local runs: checks request_sign
// and answers a warrant id for the user.
package stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class SpeechAuthStub {

    private static final String[] SIGNED = {"app_secret", "appid", "timestamp", "user_client_ip", "user_id"};

    static void register(HttpServer s) {
        StubServer.route(s, "/auth/authorize", SpeechAuthStub::authorize);
    }

    /** request_sign: lower-case MD5 of the signed params as sorted k=v pairs joined by &amp;. */
    private static Object authorize(StubServer.Req r) throws Exception {
        Map<String, String> signed = new TreeMap<>();
        for (String k : SIGNED) {
            signed.put(k, r.params.getOrDefault(k, "null"));
        }
        StringBuilder buff = new StringBuilder();
        signed.forEach((k, v) -> buff.append(buff.length() == 0 ? "" : "&").append(k).append('=').append(v));
        JSONObject resp = new JSONObject(true);
        String userId = r.get("user_id");
        if (r.get("appid") == null || userId == null || !StubServer.md5(buff.toString()).equals(r.get("request_sign"))) {
            resp.put("code", 40001);
            resp.put("message", "request_sign error");
            return resp;
        }
        JSONObject data = new JSONObject(true);
        data.put("user_id", userId);
        data.put("warrant_id", UUID.randomUUID().toString().replace("-", ""));
        data.put("expire_at", System.currentTimeMillis() / 1000 + 7200);
        resp.put("code", 0);
        resp.put("message", "success");
        resp.put("data", data);
        return resp;
    }
}
