// Stand-in for the Baidu order API (unshipped orders, order completed), called by
// BaiDuOrderController, for tests and local runs. Billing: it knows no paid order unless a test
// adds one to UNSHIPPED.
package stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduOrderStub {

    /**
     * The unshipped orders, empty unless a test adds some; each in the shape of BdUnShippingVO,
     * e.g. baiduOrderReferenceId, productId, isPaid (1 paid), status (0).
     */
    public static final List<Map<String, Object>> UNSHIPPED = new CopyOnWriteArrayList<>();

    static void register(HttpServer s) {
        StubServer.route(s, "/baidu/order/unshipping", BaiduOrderStub::unshipping);
        StubServer.route(s, "/baidu/order/completed", BaiduOrderStub::completed);
    }

    private static Object unshipping(StubServer.Req r) {
        String auth = r.headers.getFirst("authorization");
        JSONObject resp = new JSONObject(true);
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()
            || "null".equals(auth.substring(7))) {
            resp.put("status", 401);
            resp.put("msg", "invalid access token");
            return resp;
        }
        resp.put("status", 200);
        resp.put("msg", "success");
        resp.put("data", UNSHIPPED);
        return resp;
    }

    /** Status 200 for an order reference in UNSHIPPED, an error for any other. */
    private static Object completed(StubServer.Req r) {
        String ref = r.get("baiduOrderReferenceId");
        boolean known = ref != null && UNSHIPPED.stream().anyMatch(o -> ref.equals(String.valueOf(o.get("baiduOrderReferenceId"))));
        JSONObject resp = new JSONObject(true);
        resp.put("status", known ? 200 : 404);
        resp.put("msg", known ? "success" : "order not found");
        return resp;
    }
}
