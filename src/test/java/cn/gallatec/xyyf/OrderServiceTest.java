/*
 * Drives OrderService and ActivityService through order creation, payment, product listing and
 * order lookups, building every channel, product, voucher and member row it needs through the
 * repositories. Products made by product last 30 days and vouchers take 300 off, so the expected
 * prices and day counts follow from those two numbers. Payment effects are read back through days,
 * which turns AuthService's end time into whole days, and through the order, voucher and member
 * rows. In these tests a created order grants nothing until updateOrder or updateEfunPayOrder pays
 * it, unless its price is zero.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.enums.*;
import cn.gallatec.xyyf.repository.*;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.service.*;
import cn.gallatec.xyyf.vo.OrderInfoVO;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;
import org.apache.commons.lang3.time.DateUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static cn.gallatec.xyyf.enums.PayTypeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

class OrderServiceTest extends BaseTest {

    @Autowired OrderService os;
    @Autowired AuthService as;
    @Autowired ActivityService act;
    @Autowired OrderInfoRepository orders;
    @Autowired ProductRepository products;
    @Autowired MemberVoucherRepository vouchers;
    @Autowired MemberRepository members;
    @Autowired ChannelRepository channels;
    @Autowired ActivityProductRepository aps;

    /** create: a voucher comes off a YEAR product only, the order waits unpaid; a free order is paid at once; bad input refused. */
    @Test
    void create() throws Exception {
        String u = uid(), ch = channel();
        Product y = product(YEAR, 1000, ch, 1);
        MemberVoucher v = voucher(u, 1);
        CreateOrderResp r = create(u, y.getId(), ch);
        // The YEAR product costs 1000 and u's live voucher takes 300 off, so the order price is
        // 1000 − 300 = 700.
        assertEquals(700L, r.getPrice());
        assertEquals(ch, r.getChannel().getCode());
        OrderInfo o = orders.find(r.getOrderId());
        assertEquals(v.getId(), o.getVoucherId());
        // The order records which voucher it used and the 300 taken off; the voucher itself is
        // spent only when the order is paid.
        assertEquals(300L, o.getVoucherPrice());
        assertEquals(700L, o.getPrice());
        assertNull(o.getPayStatus());
        // The order is still unpaid (null pay status), so no days are granted yet.
        assertEquals(0, days(u, YEAR));
        // u's voucher is still live here, yet the LIFELONG price stays at 5000, since vouchers
        // come off YEAR products only.
        assertEquals(5000L, create(u, product(LIFELONG, 5000, ch, 2).getId(), ch).getPrice());
        String u2 = uid();
        // A price of 0 is paid during create itself, which grants the product's 30 days and makes
        // isBuy true.
        String free = create(u2, product(YEAR, 0, ch, 3).getId(), ch).getOrderId();
        assertEquals(30, days(u2, YEAR));
        assertEquals(PayStatusEnum.SUCCESS, orders.find(free).getPayStatus());
        assertEquals(true, os.isBuy(u2, YEAR).getData());
        // A missing uid gives OPERATION_FAIL, a missing product PARAMETER_ERROR, and an unknown
        // channel code NO_CHANNEL.
        assertEquals(ApiCode.OPERATION_FAIL.getCode(), os.create(req(null, y.getId(), ch)).getCode());
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), os.create(req(u, null, ch)).getCode());
        assertEquals(ApiCode.NO_CHANNEL.getCode(), os.create(req(u, y.getId(), uid())).getCode());
    }

    /** updateOrder: pays at the centre and here, uses the voucher, a LIFELONG buy makes a lifelong member; repeats change nothing. */
    @Test
    void updateOrder() throws Exception {
        String u = uid(), ch = channel();
        member(u);
        MemberVoucher v = voucher(u, 1);
        String id = create(u, product(YEAR, 1000, ch, 1).getId(), ch).getOrderId();
        // Paying records the third-party id, marks the order SUCCESS and UPDATED, spends the
        // voucher and grants 30 days.
        assertTrue(os.updateOrder(id, "bd" + u).getSuccess());
        OrderInfo o = orders.find(id);
        assertEquals(PayStatusEnum.SUCCESS, o.getPayStatus());
        assertEquals(SyncStatusEnum.UPDATED, o.getSyncStatus());
        assertEquals("bd" + u, o.getThirdPartOrderId());
        assertEquals(BaseStatusEnum.ABNORMAL, vouchers.find(v.getId()).getStatus());
        assertEquals(30, days(u, YEAR));
        // A second update of a paid order still reports success but keeps the first third-party id
        // and grants no more days.
        assertTrue(os.updateOrder(id, "again").getSuccess());
        assertEquals("bd" + u, orders.find(id).getThirdPartOrderId());
        assertEquals(30, days(u, YEAR));
        String l = create(u, product(LIFELONG, 5000, ch, 2).getId(), ch).getOrderId();
        // Creating the LIFELONG order leaves vipType at 0; paying it is what turns the member
        // lifelong.
        assertEquals(0, members.getByUid(u).getVipType());
        assertTrue(os.updateOrder(l, "bd2" + u).getSuccess());
        assertEquals(1, members.getByUid(u).getVipType());
        // An order id that is not stored does not succeed.
        assertFalse(os.updateOrder(uid(), "x").getSuccess());
    }

    /** updateOrder with a purchase token keeps it and won't pay another order under it; updateEfunPayOrder pays here only. */
    @Test
    void updateOrderWithTokenAndEfun() throws Exception {
        String u = uid(), ch = channel(), tok = uid();
        member(u);
        Long p = product(LIFELONG, 100, ch, 1).getId();
        // Two unpaid orders for the same LIFELONG product, so one token can be tried on both.
        String a = create(u, p, ch).getOrderId(), b = create(u, p, ch).getOrderId();
        // The three-argument updateOrder stores the purchase token on the order it pays.
        assertTrue(os.updateOrder(a, "t" + u, tok).getSuccess());
        OrderInfo o = orders.find(a);
        assertEquals(PayStatusEnum.SUCCESS, o.getPayStatus());
        assertEquals(tok, o.getPurchaseToken());
        assertEquals(1, members.getByUid(u).getVipType());
        assertEquals(30, days(u, LIFELONG));
        // Reusing the token on order b still answers success but leaves b unpaid and the 30 days
        // unchanged.
        assertTrue(os.updateOrder(b, "t2" + u, tok).getSuccess());
        assertNull(orders.find(b).getPayStatus());
        assertEquals(30, days(u, LIFELONG));
        String u2 = uid();
        member(u2);
        String c = create(u2, p, ch).getOrderId();
        // updateEfunPayOrder refuses an unknown order with DATA_ERROR and pays a stored one
        // without any third-party id.
        assertEquals(ApiCode.DATA_ERROR.getCode(), os.updateEfunPayOrder(uid()).getCode());
        assertTrue(os.updateEfunPayOrder(c).getSuccess());
        assertEquals(PayStatusEnum.SUCCESS, orders.find(c).getPayStatus());
        assertEquals(1, members.getByUid(u2).getVipType());
    }

    /** memberProduct: a channel's live products in sort order, the owner's live voucher off YEAR prices only, nothing stored. */
    @Test
    void memberProduct() {
        String u = uid(), ch = channel();
        // Sort values 2 and 1 put LIFELONG before YEAR; off is then set ABNORMAL, so it must not
        // be listed at all.
        Product y = product(YEAR, 1000, ch, 2), l = product(LIFELONG, 5000, ch, 1), off = product(YEAR, 10, ch, 0);
        off.setStatus(BaseStatusEnum.ABNORMAL);
        products.update(off);
        voucher(u, 1);
        // u's voucher makes the listed YEAR price 1000 − 300 = 700, while LIFELONG stays at 5000.
        assertEquals(List.of(l.getId(), y.getId(), 5000L, 700L), ids(ch, u));
        // A user with no voucher sees the plain prices.
        assertEquals(List.of(l.getId(), y.getId(), 5000L, 1000L), ids(ch, uid()));
        String u2 = uid();
        // This voucher ended a day ago, so it takes nothing off.
        voucher(u2, -1);
        assertEquals(List.of(l.getId(), y.getId(), 5000L, 1000L), ids(ch, u2));
        // The discounted price exists only in the listing; the stored product still costs 1000.
        assertEquals(1000L, products.find(y.getId()).getPrice());
    }

    /** orderInfo by the centre's id; record lists paid orders, ends 365 days after paying, alive until then; isBuy by type. */
    @Test
    void lookups() {
        String u = uid();
        Product p = product(YEAR, 1, channel(), 1);
        // 400 days back is beyond the 365 days a record lasts, so this order must show as no
        // longer alive.
        Date old = DateUtils.addDays(new Date(), -400);
        OrderInfo now = order(u, p, YEAR, PayStatusEnum.SUCCESS, null), past = order(u, p, YEAR, PayStatusEnum.SUCCESS, old);
        // An unpaid LIFELONG order must stay out of record and leave isBuy false for LIFELONG.
        order(u, p, LIFELONG, null, null);
        assertEquals(now.getId(), ((OrderInfo) os.orderInfo(now.getOrderId()).getData()).getId());
        List<OrderInfoVO> rs = (List<OrderInfoVO>) os.record(u).getData();
        // record lists only the two paid orders, newest first.
        assertEquals(List.of(now.getId(), past.getId()), rs.stream().map(r -> r.getOrderInfo().getId()).collect(Collectors.toList()));
        assertEquals(p.getId(), rs.get(0).getProduct().getId());
        // The end is the stored gmtModified plus 365 days; it is read back from the store because
        // now was saved with null timestamps.
        assertEquals(DateUtils.addDays(orders.find(now.getOrderId()).getGmtModified(), 365), rs.get(0).getEndTime());
        assertTrue(rs.get(0).getAlive());
        assertFalse(rs.get(1).getAlive());
        assertEquals(true, os.isBuy(u, YEAR).getData());
        assertEquals(false, os.isBuy(u, LIFELONG).getData());
        assertEquals(false, os.isBuy(uid(), YEAR).getData());
    }

    /** findProduct stamps the time, createdOrder keeps an unpaid YEAR order of the centre; unknown products refused. */
    @Test
    void activity() throws Exception {
        String u = uid();
        ActivityProduct ap = new ActivityProduct();
        ap.setTitle(uid());
        ap.setPrice(990L);
        ap.setAddDays(40);
        ap = aps.save(ap);
        // findProduct returns the stored product with currentTime stamped within a minute of now.
        ActivityProduct f = (ActivityProduct) act.findProduct(ap.getId()).getData();
        assertEquals(ap.getTitle(), f.getTitle());
        assertTrue(Math.abs(f.getCurrentTime().getTime() - System.currentTimeMillis()) < 60000);
        int nr = ApiCode.NOT_RESOURSE.getCode();
        // Id -1 is not stored, so both findProduct and createdOrder give NOT_RESOURSE.
        assertEquals(nr, act.findProduct(-1L).getCode());
        assertEquals(nr, act.createdOrder(u, -1L).getCode());
        // createdOrder stores an unpaid YEAR order at the activity price 990 and grants no days.
        OrderInfo o = orders.find(act.createdOrder(u, ap.getId()).getData().getOrderId());
        assertEquals(u, o.getUid());
        assertEquals(ap.getId(), o.getProductId());
        assertEquals(990L, o.getPrice());
        assertEquals(YEAR, o.getType());
        assertNull(o.getPayStatus());
        assertEquals(0, days(u, YEAR));
    }

    /**
     * Returns every product id in listed order followed by every price in the same order, e.g.
     * [idL, idY, 5000, 700], so one equals checks both order and prices.
     */
    private List<Object> ids(String ch, String u) {
        List<Product> ps = (List<Product>) os.memberProduct(ch, u).getData();
        List<Object> r = ps.stream().map(Product::getId).collect(Collectors.toList());
        ps.forEach(p -> r.add(p.getPrice()));
        return r;
    }

    /**
     * Saves an order with the given type, pay status and timestamps; a null at passes null
     * timestamps to save.
     */
    private OrderInfo order(String u, Product p, PayTypeEnum t, PayStatusEnum s, Date at) {
        OrderInfo o = new OrderInfo();
        o.setUid(u);
        o.setOrderId(uid());
        o.setProductId(p.getId());
        o.setType(t);
        o.setPayStatus(s);
        o.setGmtCreated(at);
        o.setGmtModified(at);
        return orders.save(o);
    }

    /**
     * Whole days from now to the end time getAuth reports, rounded so the test's own seconds don't
     * count; no end time counts as 0.
     */
    private long days(String u, PayTypeEnum t) throws Exception {
        String e = as.getAuth(u, t).getData().getEndTime();
        return e == null ? 0 : Math.round((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(e).getTime() - System.currentTimeMillis()) / 864e5);
    }

    /**
     * Any field may be null, so create's refusals can be tested.
     */
    private CreateOrderReq req(String u, Long p, String ch) {
        CreateOrderReq r = new CreateOrderReq();
        r.setUid(u);
        r.setProductId(p);
        r.setChannel(ch);
        return r;
    }

    /**
     * Returns only the response data, for requests expected to succeed.
     */
    private CreateOrderResp create(String u, Long p, String ch) {
        return os.create(req(u, p, ch)).getData();
    }

    /**
     * Saves a channel under a fresh code and returns that code, which products and requests use to
     * refer to the channel.
     */
    private String channel() {
        Channel c = new Channel();
        c.setCode(uid());
        return channels.save(c).getCode();
    }

    /**
     * Each product is NORMAL and lasts 30 days; sort sets its place in memberProduct's list.
     */
    private Product product(PayTypeEnum t, long price, String ch, int sort) {
        Product p = new Product();
        p.setTitle(uid());
        p.setPayType(t);
        p.setPrice(price);
        p.setDays(30);
        p.setChannelCode(ch);
        p.setStatus(BaseStatusEnum.NORMAL);
        p.setSort(sort);
        return products.save(p);
    }

    /**
     * A voucher worth 300 that ends days from now; a negative days gives one that has already
     * ended.
     */
    private MemberVoucher voucher(String u, int days) {
        MemberVoucher v = new MemberVoucher();
        v.setUid(u);
        v.setPrice(300L);
        v.setStatus(BaseStatusEnum.NORMAL);
        v.setEndTime(DateUtils.addDays(new Date(), days));
        return vouchers.save(v);
    }

    /**
     * A vipType of 0 lets a later lifelong purchase show as a change to 1.
     */
    private void member(String u) {
        Member m = new Member();
        m.setUid(u);
        m.setVipType(0);
        members.save(m);
    }
}
