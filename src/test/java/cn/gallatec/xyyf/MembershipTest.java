/*
 * Exercises membership grants through the running services and repositories: free gifts, day
 * top-ups, auth lookups, redemption codes and day-long promotions. Each test works on user ids and
 * codes taken from uid(). Each grant is measured through days, which reads the end time that
 * AuthService.getAuth reports and turns it into whole days from now. member must run first
 * wherever a service needs a Member row; a 36000-day code exchanged for a uid without one is
 * refused with NO_UID.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.enums.*;
import cn.gallatec.xyyf.repository.*;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.service.*;
import cn.gallatec.xyyf.vo.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static cn.gallatec.xyyf.enums.PayTypeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

class MembershipTest extends BaseTest {

    @Autowired OrderService os;
    @Autowired AuthService as;
    @Autowired RedemptionCodeService rcs;
    @Autowired MemberPromotionService mps;
    @Autowired RedemptionCodeRepository codes;
    @Autowired MemberPromotionRepository promos;
    @Autowired OrderInfoRepository orders;
    @Autowired MemberRepository members;

    /** OrderService.giveFreeVip grants 31 YEAR days, giveVipDay adds its days after them; AuthService.giveFreeVip grants 7 and isGive finds its row. */
    @Test
    void gifts() throws Exception {
        // u gets the two OrderService grants and u2 the AuthService gift, so the grants on one
        // user are never mixed with the other's.
        String u = uid(), u2 = uid();
        assertTrue(os.giveFreeVip(u).getSuccess());
        assertEquals(31, days(u, YEAR));
        assertTrue(os.giveVipDay(u, "t", 5).getSuccess());
        // The 5 days go after the 31 already held, so the end is 31 + 5 = 36 days from now.
        assertEquals(36, days(u, YEAR));
        // Before any gift, isGive finds no row for the user, so its data is null.
        assertNull(as.isGive(u2).getData());
        assertTrue(as.giveFreeVip(u2).getSuccess());
        assertEquals(7, days(u2, YEAR));
        OrderInfo g = (OrderInfo) as.isGive(u2).getData();
        // The gift row is expected to carry product id 200400 and to use the uid itself as its
        // order id.
        assertEquals(200400L, g.getProductId());
        assertEquals(u2, g.getOrderId());
    }

    /** getAuth: none gives type 0, LIFELONG falls back to YEAR, a lifelong member gets vipType 1, no uid refused; getAllAuth lists by pay type. */
    @Test
    void auth() throws Exception {
        String u = uid();
        // m is kept so its vipType can be changed and written back later; save is expected to
        // return the stored row with its id.
        Member m = member(u);
        // A member with no grants gets type "0", vipType 0 and no end time, even when asking about
        // LIFELONG.
        AuthVO a = as.getAuth(u, LIFELONG).getData();
        assertEquals("0", a.getType());
        assertEquals(0, a.getVipType());
        assertNull(a.getEndTime());
        os.giveVipDay(u, "t", 10);
        AuthVO f = as.getAuth(u, LIFELONG).getData();
        assertEquals("1", f.getType());
        // With only YEAR days held, a LIFELONG query reports the YEAR end time, so days sees the
        // same 10 days under both types.
        assertEquals(as.getAuth(u, YEAR).getData().getEndTime(), f.getEndTime());
        assertEquals(10, days(u, LIFELONG));
        // An empty uid is refused with NO_UID rather than answered as a user with no grants.
        assertEquals(ApiCode.NO_UID.getCode(), as.getAuth("", YEAR).getCode());
        m.setVipType(1);
        members.update(m);
        // vipType is read from the Member row, so updating that row alone changes what getAuth
        // returns.
        assertEquals(1, as.getAuth(u, YEAR).getData().getVipType());
        List<AuthVO> all = (List<AuthVO>) as.getAllAuth(u).getData();
        assertEquals(1, all.size());
        assertEquals(YEAR, all.get(0).getPayType());
        assertEquals(f.getEndTime(), all.get(0).getEndTime());
        assertEquals(1, all.get(0).getVipType());
        // A uid with no grants gets an empty list rather than null.
        assertEquals(0, ((List<?>) as.getAllAuth(uid()).getData()).size());
    }

    /** batchSave makes new unused codes; exchange refuses unknown and used codes, adds a code's days, and a 100-year code makes a member lifelong. */
    @Test
    void redemption() throws Exception {
        RedemptionCode probe = new RedemptionCode();
        probe.setAddDays(17);
        // Ids of codes that already match the probe are taken first, so the 3 rows batchSave adds
        // can be told apart from rows left by earlier runs.
        Set<Long> before = codes.find(probe).stream().map(RedemptionCode::getId).collect(Collectors.toSet());
        RedemptionCodeReq req = new RedemptionCodeReq();
        req.setCount(3);
        req.setAddDays(17);
        assertTrue(rcs.batchSave(req).getSuccess());
        List<RedemptionCode> made = codes.find(probe).stream().filter(c -> !before.contains(c.getId())).collect(Collectors.toList());
        assertEquals(3, made.size());
        assertEquals(3, made.stream().map(RedemptionCode::getCode).distinct().count());
        made.forEach(c -> {
            // Each code must be 12 lowercase letters or digits; the code itself is the failure
            // message.
            assertTrue(c.getCode().matches("[a-z0-9]{12}"), c.getCode());
            assertEquals(BaseStatusEnum.NORMAL, c.getStatus());
        });
        String u = uid(), code = made.get(0).getCode();
        // Exchanging binds the code to the uid, marks it ABNORMAL and adds its 17 days.
        assertTrue(rcs.exchange(u, code).getSuccess());
        RedemptionCode used = codes.findByCode(code);
        assertEquals(u, used.getUid());
        assertEquals(BaseStatusEnum.ABNORMAL, used.getStatus());
        assertEquals(17, days(u, YEAR));
        // A used code is refused for another uid with REDEMPTON_CODE_USED and adds no days to its
        // first user.
        assertEquals(ApiCode.REDEMPTON_CODE_USED.getCode(), rcs.exchange(uid(), code).getCode());
        assertEquals(17, days(u, YEAR));
        // A fresh uid() value serves as a code that is not stored, which gives
        // REDEMPTON_CODE_ERROR.
        assertEquals(ApiCode.REDEMPTON_CODE_ERROR.getCode(), rcs.exchange(u, uid()).getCode());
        RedemptionCode c = new RedemptionCode();
        c.setCode(uid());
        // A 36000-day code is expected to make the member lifelong (vipType 1) and to add no YEAR
        // days at all.
        c.setAddDays(36000);
        c.setStatus(BaseStatusEnum.NORMAL);
        codes.save(c);
        String u2 = uid();
        // u2 has no Member row yet, so the exchange fails with NO_UID and the code stays NORMAL
        // for the next try.
        assertEquals(ApiCode.NO_UID.getCode(), rcs.exchange(u2, c.getCode()).getCode());
        assertEquals(BaseStatusEnum.NORMAL, codes.findByCode(c.getCode()).getStatus());
        member(u2);
        assertTrue(rcs.exchange(u2, c.getCode()).getSuccess());
        assertEquals(1, members.getByUid(u2).getVipType());
        assertEquals(0, days(u2, YEAR));
        assertEquals(BaseStatusEnum.ABNORMAL, codes.findByCode(c.getCode()).getStatus());
    }

    /** savePromotion keeps one day-long promotion per uid; usePromotion gives it until it ends or the user has a paid order. */
    @Test
    void promotion() {
        String u = uid();
        MemberPromotion p = (MemberPromotion) mps.savePromotion(u).getData();
        MemberPromotion s = promos.findByUid(u);
        assertEquals(p.getId(), s.getId());
        assertEquals(10011L, s.getProductId());
        assertEquals(9900L, s.getPrice());
        // The end must be 864e5 ms (24 × 3600 × 1000, one day) after now, with one minute of slack
        // for the time the save takes.
        assertTrue(Math.abs(s.getEndTime().getTime() - System.currentTimeMillis() - 864e5) < 60000);
        // A second savePromotion for the same uid is refused with USER_ERROR, so each user keeps a
        // single promotion.
        assertEquals(ApiCode.USER_ERROR.getCode(), mps.savePromotion(u).getCode());
        assertEquals(p.getId(), ((MemberPromotionVO) mps.usePromotion(u).getData()).getPromotion().getId());
        // A user with no promotion still gets a VO, holding a null promotion instead of an error.
        assertNull(((MemberPromotionVO) mps.usePromotion(uid()).getData()).getPromotion());
        OrderInfo o = new OrderInfo();
        o.setUid(u);
        o.setOrderId(uid());
        o.setPayStatus(PayStatusEnum.SUCCESS);
        // Once the user has a SUCCESS order, usePromotion refuses with USER_ERROR even though the
        // promotion has not ended.
        orders.save(o);
        assertEquals(ApiCode.USER_ERROR.getCode(), mps.usePromotion(u).getCode());
        MemberPromotion e = new MemberPromotion();
        e.setUid(uid());
        // This promotion ended one second ago, so its user is refused with USER_ERROR.
        e.setEndTime(new Date(System.currentTimeMillis() - 1000));
        promos.save(e);
        assertEquals(ApiCode.USER_ERROR.getCode(), mps.usePromotion(e.getUid()).getCode());
    }

    /**
     * Rounds so that the seconds a test takes don't count: an end 31 days ahead read 2 s later
     * gives (31 × 864e5 − 2000) / 864e5 ≈ 30.99998, which rounds to 31. No end time counts as 0.
     */
    private long days(String u, PayTypeEnum t) throws Exception {
        String e = as.getAuth(u, t).getData().getEndTime();
        return e == null ? 0 : Math.round((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(e).getTime() - System.currentTimeMillis()) / 864e5);
    }

    /**
     * Saves a Member with vipType 0 and returns the stored row, which exchange and the lifelong
     * checks need.
     */
    private Member member(String u) {
        Member m = new Member();
        m.setUid(u);
        m.setVipType(0);
        return members.save(m);
    }
}
