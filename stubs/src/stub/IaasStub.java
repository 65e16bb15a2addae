// Stand-in for the order, auth and points centre (called by AuthRepo, OrderRepo, UserRepo and
// LoginLogServiceImpl), for tests and local runs: keeps orders, auth entries and points in memory.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class IaasStub {

    private static final long DAY = 24L * 3600 * 1000;
    /** Order ids start from the start time, so they don't repeat ids stored by earlier runs. */
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);
    private static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    private static final List<Auth> AUTHS = new ArrayList<>();
    private static final Map<String, Integer> POINTS = new LinkedHashMap<>();

    /** One grant of an auth entry: valid from start to end. */
    private static final class Auth {
        String orderId, uid, bizCode, pid, type, title, channelCode;
        Date grantTime, startTime, endTime;

        boolean activeAt(Date t) {
            return !startTime.after(t) && endTime.after(t);
        }

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("orderId", orderId);
            o.put("uid", uid);
            o.put("bizCode", bizCode);
            o.put("pid", pid);
            o.put("type", type);
            o.put("title", title);
            o.put("channelCode", channelCode);
            o.put("startTime", StubServer.format(startTime));
            o.put("endTime", StubServer.format(endTime));
            return o;
        }
    }

    static void register(HttpServer s) {
        StubServer.route(s, "/iaas/order/create", IaasStub::createOrder);
        StubServer.route(s, "/iaas/order/update", IaasStub::updateOrder);
        StubServer.route(s, "/iaas/auth/find", IaasStub::findAuth);
        StubServer.route(s, "/iaas/auth/user", IaasStub::userAuth);
        StubServer.route(s, "/iaas/auth/user/buy/count", IaasStub::buyCount);
        StubServer.route(s, "/iaas/auth/user/vip", IaasStub::vipUsers);
        StubServer.route(s, "/iaas/auth/vip/count", IaasStub::vipCountByPid);
        StubServer.route(s, "/iaas/auth/project/vip/count", IaasStub::vipCountByBizCode);
        StubServer.route(s, "/iaas/user/integral", IaasStub::findIntegral);
        StubServer.route(s, "/iaas/user/integral/operation", IaasStub::operationIntegral);
    }

    static JSONObject ok(Object data) {
        return result(true, 0, "成功", data);
    }

    static JSONObject error(int code, String msg) {
        return result(false, code, msg, null);
    }

    private static JSONObject result(boolean success, int code, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("success", success);
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        r.put("count", null);
        return r;
    }

    private static synchronized Object createOrder(StubServer.Req r) {
        JSONObject order = r.json;
        String status = r.get("status");
        if (r.get("uid") == null || r.get("bizCode") == null || !("0".equals(status) || "2".equals(status))) {
            return error(1001, "uid, bizCode and status 0 or 2 are required");
        }
        JSONArray authList = order.getJSONArray("authList");
        if ("true".equals(r.get("insertAuth"))) {
            if (authList == null || authList.isEmpty()) {
                return error(1001, "authList is required with insertAuth");
            }
            for (int i = 0; i < authList.size(); i++) {
                JSONObject a = authList.getJSONObject(i);
                if (a.getInteger("addDays") == null && order.getInteger("addDays") == null) {
                    return error(1001, "addDays is required for each auth");
                }
            }
        }
        String id = String.valueOf(SEQ.incrementAndGet());
        order.put("id", id);
        order.put("dist", r.headers.getFirst("dist"));
        order.put("gmtCreated", StubServer.format(new Date()));
        ORDERS.put(id, order);
        if ("2".equals(status)) {
            pay(order);
        }
        return ok(order);
    }

    private static synchronized Object updateOrder(StubServer.Req r) {
        JSONObject order = r.get("id") == null ? null : ORDERS.get(r.get("id"));
        if (order == null) {
            return error(1004, "order not found");
        }
        if (!"2".equals(r.get("status"))) {
            return error(1001, "status must be 2");
        }
        if (!"2".equals(order.getString("status"))) {
            order.put("status", "2");
            order.put("thirdPartOrderId", r.get("thirdPartOrderId"));
            pay(order);
        }
        return ok(order);
    }

    /** Marks the order paid and grants its auth entries when it asks for them. */
    private static void pay(JSONObject order) {
        Date now = new Date();
        order.put("payTime", StubServer.format(now));
        if (!"true".equals(order.getString("insertAuth"))) {
            return;
        }
        JSONArray authList = order.getJSONArray("authList");
        for (int i = 0; i < authList.size(); i++) {
            JSONObject a = authList.getJSONObject(i);
            Auth auth = new Auth();
            auth.orderId = order.getString("id");
            auth.uid = Objects.toString(a.getString("uid"), order.getString("uid"));
            auth.bizCode = Objects.toString(a.getString("bizCode"), order.getString("bizCode"));
            auth.pid = Objects.toString(a.getString("pid"), order.getString("pid"));
            auth.type = Objects.toString(a.getString("type"), order.getString("type"));
            auth.title = a.getString("title");
            auth.channelCode = Objects.toString(a.getString("channelCode"), order.getString("dist"));
            Integer days = a.getInteger("addDays") != null ? a.getInteger("addDays") : order.getInteger("addDays");
            // a grant onto a still-running auth of the same user, biz, pid and type starts at its end
            Auth last = latest(x -> x.uid.equals(auth.uid) && x.bizCode.equals(auth.bizCode)
                && Objects.equals(x.pid, auth.pid) && Objects.equals(x.type, auth.type));
            auth.grantTime = now;
            auth.startTime = last != null && last.endTime.after(now) ? last.endTime : now;
            auth.endTime = new Date(auth.startTime.getTime() + days * DAY);
            AUTHS.add(auth);
        }
    }

    private static Auth latest(Predicate<Auth> filter) {
        return AUTHS.stream().filter(filter).max((a, b) -> a.endTime.compareTo(b.endTime)).orElse(null);
    }

    private static Predicate<Auth> match(String uid, String bizCode, String pid, String type) {
        return a -> (uid == null || uid.equals(a.uid)) && Objects.equals(bizCode, a.bizCode)
            && (pid == null || pid.equals(a.pid)) && (type == null || type.equals(a.type));
    }

    /** The user's running auth of that pid and type, the one ending last; an empty list when none. */
    private static synchronized Object findAuth(StubServer.Req r) {
        if (r.get("uid") == null || r.get("bizCode") == null) {
            return error(1001, "uid and bizCode are required");
        }
        Date now = new Date();
        Auth a = latest(match(r.get("uid"), r.get("bizCode"), r.get("pid"), r.get("type")).and(x -> x.endTime.after(now)));
        List<JSONObject> list = new ArrayList<>();
        if (a != null) {
            list.add(a.toJson());
        }
        return ok(list);
    }

    /** The user's auths, for each pid and type the one ending last, expired ones too. */
    private static synchronized Object userAuth(StubServer.Req r) {
        if (r.get("uid") == null || r.get("bizCode") == null) {
            return error(1001, "uid and bizCode are required");
        }
        Map<String, Auth> last = new LinkedHashMap<>();
        AUTHS.stream().filter(match(r.get("uid"), r.get("bizCode"), null, null))
            .forEach(a -> last.merge(a.pid + "#" + a.type, a, (x, y) -> x.endTime.after(y.endTime) ? x : y));
        return ok(last.values().stream().map(Auth::toJson).collect(Collectors.toList()));
    }

    private static List<String> uidList(StubServer.Req r) {
        JSONArray uids = r.json.getJSONArray("uidList");
        return uids == null ? new ArrayList<>() : uids.toJavaList(String.class);
    }

    /** How many of uidList were granted an auth of bizCode and type (and pid, when sent) by endTime. */
    private static synchronized Object buyCount(StubServer.Req r) throws Exception {
        List<String> uids = uidList(r);
        Date end = StubServer.date(r.json.get("endTime"));
        long n = AUTHS.stream().filter(match(null, r.get("bizCode"), r.get("pid"), r.get("type")))
            .filter(a -> uids.contains(a.uid) && (end == null || !a.grantTime.after(end)))
            .map(a -> a.uid).distinct().count();
        return ok(n);
    }

    /** Those of uidList holding an auth of bizCode at endTime (now when not sent). */
    private static synchronized Object vipUsers(StubServer.Req r) throws Exception {
        List<String> uids = uidList(r);
        Date at = StubServer.date(r.json.get("endTime"));
        Date t = at == null ? new Date() : at;
        return ok(uids.stream().distinct()
            .filter(u -> AUTHS.stream().anyMatch(match(u, r.get("bizCode"), null, null).and(a -> a.activeAt(t))))
            .collect(Collectors.toList()));
    }

    /** Users holding an auth of bizCode and pid at endTime (now when not sent). */
    private static synchronized Object vipCountByPid(StubServer.Req r) throws Exception {
        if (r.get("pid") == null) {
            return error(1001, "pid is required");
        }
        return ok(vipCount(match(null, r.get("bizCode"), r.get("pid"), null), StubServer.date(r.get("endTime"))));
    }

    /** Users holding an auth of bizCode and type (and channelCode, when sent) at endTime (now when not sent). */
    private static synchronized Object vipCountByBizCode(StubServer.Req r) throws Exception {
        String channel = r.get("channelCode");
        Predicate<Auth> m = match(null, r.get("bizCode"), null, r.get("type"))
            .and(a -> channel == null || channel.equals(a.channelCode));
        return ok(vipCount(m, StubServer.date(r.get("endTime"))));
    }

    private static long vipCount(Predicate<Auth> m, Date at) {
        Date t = at == null ? new Date() : at;
        return AUTHS.stream().filter(m.and(a -> a.activeAt(t))).map(a -> a.uid).distinct().count();
    }

    private static synchronized Object findIntegral(StubServer.Req r) {
        if (r.get("uid") == null) {
            return error(1008, "uid is required");
        }
        return ok(POINTS.getOrDefault(r.get("uid"), 0));
    }

    /** type 0 adds amount to the user's points, type 1 takes it off; answers the new balance. */
    private static synchronized Object operationIntegral(StubServer.Req r) {
        String uid = r.get("uid");
        Integer amount = r.json.getInteger("amount");
        String type = r.get("type");
        if (uid == null || amount == null || amount <= 0 || !("0".equals(type) || "1".equals(type))) {
            return error(1001, "uid, a positive amount and type 0 or 1 are required");
        }
        int balance = POINTS.getOrDefault(uid, 0);
        if ("1".equals(type) && balance < amount) {
            return error(1006, "not enough points");
        }
        balance += "0".equals(type) ? amount : -amount;
        POINTS.put(uid, balance);
        return ok(balance);
    }
}
