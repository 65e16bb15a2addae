/*
 * Drives the payment callbacks over HTTP through rest and through the order and auth services,
 * then checks the stored orders and the granted auth. Notify requests are signed here with the
 * configured key, and the endpoint must accept only a matching sign. Unshipped orders come from
 * the static BaiduOrderStub.UNSHIPPED list, which each test fills and then empties in a finally
 * block so its entries don't reach other tests. Repeated deliveries of the same order must leave
 * one row and one grant of auth, and AuthRepo's counts are checked against an order made by
 * createSubscriptionOrder.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.entity.Product;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.repo.AuthRepo;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.repository.ProductRepository;
import cn.gallatec.xyyf.service.AuthService;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.util.Encrypt;
import cn.gallatec.xyyf.vo.BdNotifyReq;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import stub.BaiduOrderStub;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class PaymentCallbackTest extends BaseTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * The key the notify endpoint checks signs against; notify uses it to build a valid request.
     */
    @Value("${pay.notify.key.baidu}")
    String key;
    @Autowired
    OrderService orders;
    @Autowired
    AuthService auth;
    @Autowired
    AuthRepo authRepo;
    @Autowired
    OrderInfoRepository infos;
    @Autowired
    ProductRepository products;
    @Autowired
    ChannelRepository channels;

    /**
     * Makes a 1800-priced YEAR product of 30 days on the given channel; a non-null bdPid is
     * matched against the productId of unshipped entries.
     */
    private Product product(String ch, String bdPid) {
        Product p = new Product();
        p.setTitle(uid());
        p.setPrice(1800L);
        p.setPayType(PayTypeEnum.YEAR);
        p.setDays(30);
        p.setChannelCode(ch);
        p.setBdPid(bdPid);
        return products.save(p);
    }

    private String endTime(String u) {
        return auth.getAuth(u, PayTypeEnum.YEAR).getData().getEndTime();
    }

    /**
     * The fields are set before signing because objectToMap reads them off req while sign is still
     * unset, and the timestamp is in seconds. A null sign means computing the valid one; any other
     * sign is sent as given. The query carries the same values that were signed.
     */
    private JSONObject notify(String orderId, String ref, String sign) throws Exception {
        BdNotifyReq req = new BdNotifyReq();
        req.setSellerOrderId(orderId);
        req.setBaiduOrderReferenceId(ref);
        req.setTimestamp(System.currentTimeMillis() / 1000);
        req.setSign(sign != null ? sign : Encrypt.createSHA256Sign(Encrypt.objectToMap(req), key));
        return rest.getForObject("/order/baidu/notify?sellerOrderId={o}&baiduOrderReferenceId={r}&timestamp={t}&sign={s}",
                JSONObject.class, orderId, ref, req.getTimestamp(), req.getSign());
    }

    /** Baidu notify pays the order only with a sign made from the configured key. */
    @Test
    void baiduNotifyPaysOnlyWithValidSign() throws Exception {
        String u = uid(), ch = uid(), ref = uid();
        Channel c = new Channel();
        c.setCode(ch);
        channels.save(c);
        CreateOrderReq req = new CreateOrderReq();
        req.setUid(u);
        req.setChannel(ch);
        req.setProductId(product(ch, null).getId());
        String orderId = orders.create(req).getData().getOrderId();
        assertNotNull(orderId);
        // A wrong sign answers status 500 with msg "fail" and leaves the order unpaid and the user
        // without auth (type "0").
        JSONObject bad = notify(orderId, ref, "bad");
        assertEquals(500, bad.getIntValue("status"));
        assertEquals("fail", bad.getString("msg"));
        assertNotEquals(PayStatusEnum.SUCCESS, infos.find(orderId).getPayStatus());
        assertEquals("0", auth.getAuth(u, PayTypeEnum.YEAR).getData().getType());
        // The same request with the right sign pays the order, stores ref as its third-party id
        // and gives auth type "1".
        JSONObject ok = notify(orderId, ref, null);
        assertEquals(0, ok.getIntValue("status"), ok.toString());
        OrderInfo o = infos.find(orderId);
        assertEquals(PayStatusEnum.SUCCESS, o.getPayStatus());
        assertEquals(ref, o.getThirdPartOrderId());
        assertEquals("1", auth.getAuth(u, PayTypeEnum.YEAR).getData().getType());
    }

    /** Paid unshipped Baidu orders are stored once with their auth; unpaid ones and a missing token are not. */
    @Test
    void baiduUnshippedOrdersAreStoredOnce() {
        // bdPid comes from System.nanoTime, so the entries match only this test's product.
        String u = uid(), paid = uid(), unpaid = uid(), bdPid = String.valueOf(System.nanoTime());
        Product p = product(uid(), bdPid);
        List<Map<String, Object>> list = List.of(
                Map.of("baiduOrderReferenceId", paid, "productId", bdPid, "isPaid", 1, "status", 0),
                Map.of("baiduOrderReferenceId", unpaid, "productId", bdPid, "isPaid", 0, "status", 0));
        BaiduOrderStub.UNSHIPPED.addAll(list);
        try {
            HttpHeaders h = new HttpHeaders();
            // The uid travels in a header, and the found orders are stored under it.
            h.add("uid", u);
            HttpEntity<Void> e = new HttpEntity<>(h);
            String url = "/order/baidu/accessToken?accessToken=tok";
            assertTrue(rest.exchange(url, HttpMethod.GET, e, JSONObject.class).getBody().getBoolean("success"));
            OrderInfo o = infos.findByThirdPartOrderId(paid);
            assertEquals(u, o.getUid());
            assertEquals(PayStatusEnum.SUCCESS, o.getPayStatus());
            // The stored order is paid, carries source "3003", and takes its product id and YEAR
            // type from the product whose bdPid matched.
            assertEquals("3003", o.getSource());
        assertEquals(List.of(p.getId(), PayTypeEnum.YEAR), List.of(o.getProductId(), o.getType()));
            assertNotNull(o.getOrderId());
            assertNull(infos.findByThirdPartOrderId(unpaid));
            String end = endTime(u);
            assertNotNull(end);
            // A second call over the same list must find the existing row: the same id and the
            // same end time, so auth is not added twice.
            rest.exchange(url, HttpMethod.GET, e, JSONObject.class);
            assertEquals(o.getId(), infos.findByThirdPartOrderId(paid).getId());
            assertEquals(end, endTime(u));
            // Without an accessToken parameter the answer has code 1005.
            JSONObject none = rest.exchange("/order/baidu/accessToken", HttpMethod.GET, e, JSONObject.class).getBody();
            assertEquals(1005, none.getIntValue("code"));
        } finally {
            BaiduOrderStub.UNSHIPPED.removeAll(list);
        }
    }

    /** Order-completed notice is true for an order Baidu knows, false otherwise. */
    @Test
    void baiduOrderCompleted() {
        String ref = uid();
        Map<String, Object> o = Map.of("baiduOrderReferenceId", ref, "productId", "1", "isPaid", 1, "status", 0);
        BaiduOrderStub.UNSHIPPED.add(o);
        try {
            // The endpoint answers true only for a reference id present in the list.
            assertEquals(Boolean.TRUE, rest.getForObject("/order/baidu/test?baiduOrderReferenceId=" + ref, Boolean.class));
            assertEquals(Boolean.FALSE, rest.getForObject("/order/baidu/test?baiduOrderReferenceId=" + uid(), Boolean.class));
        } finally {
            BaiduOrderStub.UNSHIPPED.remove(o);
        }
    }

    /** Huawei notify with a bad signature answers 400 and stores nothing. */
    @Test
    void huaweiNotifyBadSignature() {
        String hw = uid(), u = uid();
        // latestReceiptInfo is itself a JSON string nested in the notification with escaped
        // quotes, and it carries the uid as developerPayload.
        String n = "{\"productId\":" + product(uid(), null).getId() + ",\"orderId\":\"" + hw
                + "\",\"notificationType\":0,\"latestReceiptInfo\":\"{\\\"developerPayload\\\":\\\"" + u + "\\\"}\"}";
        JSONObject r = rest.postForObject("/pay/huawei/notify",
                Map.of("statusUpdateNotification", n, "notifycationSignature", "YmFk"), JSONObject.class);
        // With the given signature the endpoint answers errorCode 400 and stores no order under
        // the notification's order id.
        assertEquals(400, r.getIntValue("errorCode"));
        assertNull(infos.findByThirdPartOrderId(hw));
    }

    /** The subscription order is stored paid with its auth, once; an unknown product is refused. */
    @Test
    void subscriptionOrderGrantsAuthOnce() {
        String u = uid(), hw = uid();
        Product p = product(uid(), null);
        // Stores a paid YEAR order under the external id hw with source "2011" and grants its
        // auth.
        assertTrue(orders.createSubscriptionOrder(u, p.getId(), hw).getSuccess());
        OrderInfo o = infos.findByThirdPartOrderId(hw);
        assertEquals(u, o.getUid());
        assertEquals(p.getId(), o.getProductId());
        assertEquals(PayStatusEnum.SUCCESS, o.getPayStatus());
        assertEquals(PayTypeEnum.YEAR, o.getType());
        assertEquals("2011", o.getSource());
        assertNotNull(o.getOrderId());
        String end = endTime(u);
        assertNotNull(end);
        // Repeating with the same hw still succeeds but leaves the end time as it was.
        assertTrue(orders.createSubscriptionOrder(u, p.getId(), hw).getSuccess());
        assertEquals(end, endTime(u));
        // Product id -1 is not stored, so it gives code 1005; a null uid fails and stores nothing.
        assertEquals(1005, orders.createSubscriptionOrder(u, -1L, uid()).getCode());
        String hw2 = uid();
        assertFalse(orders.createSubscriptionOrder(null, p.getId(), hw2).getSuccess());
        assertNull(infos.findByThirdPartOrderId(hw2));
    }

    /** Order-centre counts computed from an auth the service's own order made. */
    @Test
    void authRepoCounts() {
        String u = uid(), other = uid(), ch = uid();
        List<String> us = List.of(u, other);
        Date t = new Date(System.currentTimeMillis() + DAY);
        // vipCountByPid may include rows from other tests, so the value before this test's order
        // is taken and only a rise of one is checked.
        Integer before = authRepo.vipCountByPid(200401L, t);
        assertTrue(orders.createSubscriptionOrder(u, product(ch, null).getId(), uid()).getSuccess());
        Date now = new Date();
        // Only u of the two users bought: the count is 1 with now and 0 with a time one day
        // earlier.
        assertEquals(1, authRepo.userBuyCountByBizCode(us, now));
        assertEquals(0, authRepo.userBuyCountByBizCode(us, new Date(now.getTime() - DAY)));
        // isVipByBizCode lists u for tomorrow and no one 40 days ahead, beyond the 30 days
        // granted.
        assertEquals(List.of(u), authRepo.isVipByBizCode(us, t));
        assertEquals(List.of(), authRepo.isVipByBizCode(us, new Date(now.getTime() + 40 * DAY)));
        // The purchase counts under pid 200401 and not under 200402.
        assertEquals(1, authRepo.userBuyCountByPid(us, 200401L, now));
        assertEquals(0, authRepo.userBuyCountByPid(us, 200402L, now));
        // The channel code is fresh, so this order is the only one counted for it.
        assertEquals(1, authRepo.vipCountByBizCode(t, ch));
        assertEquals(before + 1, authRepo.vipCountByPid(200401L, t));
    }
}
