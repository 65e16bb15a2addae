// Stand-in for the Baidu home feed push (HomeFeedServiceImpl.push), for tests and local runs:
// checks the sign, the MD5 of key#timestamp, and keeps what was pushed.
package stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduFeedStub {

    /** The same placeholder as baidu.home.feed.push.sign.key in application.properties. */
    public static final String SIGN_KEY = "YOUR_BAIDU_FEED_SIGN_KEY";
    /** Every feed pushed with a valid sign, as sent. */
    public static final List<JSONObject> PUSHED = new CopyOnWriteArrayList<>();

    static void register(HttpServer s) {
        StubServer.route(s, "/baidu/feed/push", BaiduFeedStub::push);
    }

    private static Object push(StubServer.Req r) throws Exception {
        String sign = r.get("sign");
        String timestamp = r.get("timestamp");
        JSONObject resp = new JSONObject(true);
        if (sign == null || timestamp == null || !sign.equalsIgnoreCase(StubServer.md5(SIGN_KEY + "#" + timestamp))) {
            resp.put("errno", 40001);
            resp.put("errmsg", "sign error");
            return resp;
        }
        PUSHED.add(r.json);
        JSONObject data = new JSONObject(true);
        data.put("resource_id", r.json.get("resource_id"));
        resp.put("errno", 0);
        resp.put("errmsg", "success");
        resp.put("data", data);
        return resp;
    }
}
