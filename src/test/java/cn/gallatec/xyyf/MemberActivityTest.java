/*
 * Tests the member services for sign-in streaks and points, daily point awards, event logging,
 * online time, questionnaires, data analysis and the partner daily report, running through the
 * Spring context from BaseTest. Each test seeds rows through repositories, some dated in the past
 * or the future. It then calls a service and reads the effects back through the service and the
 * repositories. d unwraps a result and fails the test when the result is not successful, so most
 * calls below also assert success. Sign-in depends on an HTTP address held in the service's
 * addIntegralUrl field, which one test swaps out at runtime.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.enums.*;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.*;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.*;
import cn.gallatec.xyyf.util.Encrypt;
import cn.gallatec.xyyf.vo.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.beans.PropertyDescriptor;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class MemberActivityTest extends BaseTest {

    @Autowired LoginLogService login;
    @Autowired LoginLogRepository loginRepo;
    @Autowired HomeService home;
    @Autowired UserRepo userRepo;
    @Autowired IntegralLogService integralLogs;
    @Autowired IntegralLogRepository integralLogRepo;
    @Autowired MemberIntegralRecordService records;
    @Autowired MemberEventService events;
    @Autowired MemberEventRepository eventRepo;
    @Autowired MemberOnlineTimeService online;
    @Autowired MemberOnlineTimeRepository onlineRepo;
    @Autowired MemberLoginLogRepository memberLoginRepo;
    @Autowired QuestionnaireService questionnaires;
    @Autowired QuestionnaireRepository questionnaireRepo;
    @Autowired DataAnalysisService analysis;
    @Autowired EventStatisticsRepository statsRepo;
    @Autowired MemberEventStatisticsRepository memberStatsRepo;
    @Autowired OrderInfoRepository orderRepo;
    @Autowired ProductRepository productRepo;
    @Autowired DailyReportService reports;
    @Autowired MemberReportRepository reportRepo;
    @Autowired MemberRepository memberRepo;

    /**
     * LocalDate.toString gives the yyyy-MM-dd form, which is what the stored day fields are
     * compared against.
     */
    static final String TODAY = LocalDate.now().toString();

    @SuppressWarnings("unchecked")
    static <T> T d(ApiResult<?> r) {
        // Passes the result's message to assertTrue, so a failed call shows why it failed.
        assertTrue(r.getSuccess(), r.getMsg());
        return (T) r.getData();
    }

    /**
     * Saves a member through the repository with new uid and mobile values and the given channel
     * code.
     */
    Member member(String channel) {
        Member m = new Member();
        m.setUid(uid());
        m.setMobile(uid());
        m.setChannelCode(channel);
        return memberRepo.save(m);
    }

    /**
     * Returns the log the service stored, or null when today's sign-in already exists, as the
     * repeat save below shows.
     */
    LoginLog signIn(String uid) {
        LoginLog l = new LoginLog();
        l.setUid(uid);
        return d(login.saveLoginLog(l));
    }

    /** The streak grows from yesterday, resets after a gap, its points are capped at 5 and given once a day. */
    @Test
    void signInStreakAndCappedPoints() throws Exception {
        Member m = member(uid());
        String u = m.getUid(), fresh = uid(), gap = uid();
        // Seeds seven rows. i = 7 gives user gap a login two days ago, and i = 6 down to 1 gives u
        // logins 6 to 1 days ago with streaks 1 to 6, so yesterday's streak for u is 6.
        for (int i = 7; i >= 1; i--) {
            LoginLog l = new LoginLog();
            l.setUid(i == 7 ? gap : u);
            l.setLoginDay(LocalDate.now().minusDays(i == 7 ? 2 : i).toString());
            l.setContinuousDay(7 - i);
            loginRepo.save(l);
        }
        assertFalse((Boolean) d(login.isSignIn(u)));
        // There is no row for today yet, so countByLoginDay returns no data.
        assertNull(d(login.countByLoginDay(u)));
        LoginLog s = signIn(u);
        // Yesterday's streak of 6 plus today gives 7, and the points for the day are capped at 5.
        assertEquals(List.of(7, 5), List.of(s.getContinuousDay(), s.getCount()));
        // The stored log takes its channel from the member's channel code.
        assertEquals(m.getChannelCode(), loginRepo.findByUidAndLoginDay(u, TODAY).getChannel());
        // Saving again on the same day succeeds but returns no data, and the total of 5 below
        // shows that no points were added twice.
        assertNull(d(login.saveLoginLog(s)));
        assertEquals(5, (Integer) d(home.getIntegral(u)));
        // A uid with no member row and no history starts with one point, its log gets channel
        // 3003, and the user store records that single point.
        assertEquals(1, signIn(fresh).getCount());
        assertEquals("3003", loginRepo.findByUidAndLoginDay(fresh, TODAY).getChannel());
        assertEquals(1, userRepo.findIaasIntegral(fresh));
        // gap last signed in two days ago, so its streak restarts at 1.
        assertEquals(1, signIn(gap).getContinuousDay());
        assertTrue((Boolean) d(login.isSignIn(u)));
        LoginLog today = d(login.countByLoginDay(u));
        assertEquals(7, today.getContinuousDay());
        assertNotNull(today.getCurrentTime());
        SignInVO week = d(login.signIn(u));
        assertEquals(7, week.getContinuousDay());
        assertTrue(week.getTodayIsSignIn());
        // t is today's index in a week that starts on Monday. Day i's streak is today's 7 shifted
        // by i - t, and its points are min(5, streak). For example, on a Thursday t = 3, so Monday
        // gets 4, Tuesday 5 and every later day 5, with Monday to Thursday marked as signed.
        int t = LocalDate.now().getDayOfWeek().getValue() - 1;
        for (int i = 0; i < 7; i++) {
            assertEquals(Math.min(5, 7 - t + i), week.getSignInfo().get(i).getCount());
            assertEquals(i <= t, week.getSignInfo().get(i).getIsSign());
        }
        // A uid never seen before gets a streak of 0 and is not signed in today.
        SignInVO none = d(login.signIn(uid()));
        assertEquals(List.of(0, false), List.of(none.getContinuousDay(), none.getTodayIsSignIn()));
        String race = uid(), down = uid();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // Four concurrent sign-ins for one uid must leave exactly one login row and one point.
        pool.invokeAll(Collections.nCopies(4, () -> signIn(race)));
        pool.shutdown();
        LoginLog probe = new LoginLog();
        probe.setUid(race);
        assertEquals(List.of(1L, 1), List.of(loginRepo.count(probe), userRepo.findIaasIntegral(race)));
        // AopTestUtils unwraps the Spring proxy so that the private field can be read and replaced
        // on the real bean.
        Object target = AopTestUtils.getTargetObject(login), url = ReflectionTestUtils.getField(target, "addIntegralUrl");
        // With the address set to port 1 on localhost, the sign-in throws.
        ReflectionTestUtils.setField(target, "addIntegralUrl", "http://127.0.0.1:1/");
        assertThrows(Exception.class, () -> signIn(down));
        ReflectionTestUtils.setField(target, "addIntegralUrl", url);
        // After the address is restored, a new sign-in for the same uid gets count 1 rather than
        // the null of a repeat, so the failed call left no login row behind.
        assertEquals(1, signIn(down).getCount());
    }

    /** Ten awards of 10 points a day, the eleventh refused, listed newest first. */
    @Test
    void dailyPointsLimitOfTen() {
        String u = uid();
        IntegralLog old = new IntegralLog();
        old.setUid(u);
        // 86400000 ms is one day, so this log dates from yesterday and does not count toward
        // today's limit of ten.
        old.setGmtCreated(new Date(System.currentTimeMillis() - 86400000));
        integralLogRepo.save(old);
        for (int i = 0; i < 10; i++) {
            IntegralLog l = new IntegralLog();
            l.setTitle("t" + i);
            // Each award is worth 10 points, as the total of 100 below shows.
            assertEquals(true, d(records.saveIntegralRecord(u, l)));
        }
        // The eleventh award on the same day returns false and adds no points.
        assertEquals(false, d(records.saveIntegralRecord(u, new IntegralLog())));
        assertEquals(100, (Integer) d(home.getIntegral(u)));
        List<IntegralLog> list = d(integralLogs.list(u));
        // The list covers all days, today's ten plus yesterday's one, newest first, so the old log
        // is last at index 10.
        assertEquals(11, list.size());
        assertEquals(old.getId(), list.get(10).getId());
        assertTrue(list.subList(0, 10).stream().allMatch(l -> l.getCount() == 10));
    }

    /** An event is stored with its action name, the day and the node type of its action. */
    @Test
    void eventsGetTheirNodeType() {
        // Gives the expected node type for each of four actions. Each event is saved and then read
        // back by the id that saveEvent returns.
        Map<ActionEnum, NodeTypeEnum> nodes = Map.of(ActionEnum.SCHOOL_STUDY, NodeTypeEnum.SCHOOL_STUDY,
                ActionEnum.STEP_LESSON_READ, NodeTypeEnum.PREPARE, ActionEnum.STEP_ANSWER, NodeTypeEnum.REVIEW,
                ActionEnum.MEMBER_READ, NodeTypeEnum.READER);
        String u = uid();
        nodes.forEach((a, n) -> {
            MemberEventReq r = new MemberEventReq();
            r.setUid(u);
            r.setAction(a);
            r.setTimeOnPage(12);
            MemberEvent e = eventRepo.find(events.saveEvent(r).getData().getId());
            // Besides the request fields, the stored event carries the action's name, today's date
            // and the node type mapped from the action.
            assertEquals(List.of(u, a, a.getActionName(), TODAY, n, 12),
                    List.of(e.getUid(), e.getAction(), e.getActionName(), e.getDay(), e.getNodeType(), e.getTimeOnPage()));
        });
    }

    /** A device's time adds up over the day; a known mobile marks it a member's and logs the increment. */
    @Test
    void onlineTimeAddsUp() {
        Member m = member("c1");
        MemberOnlineTime t = new MemberOnlineTime();
        t.setDeviceCode(uid());
        t.setTimeAcc(30);
        // A device code with no mobile creates a VISITOR row for today.
        d(online.addTimeAcc(t));
        assertEquals(MemberTypeEnum.VISITOR, onlineRepo.findByDeviceCodeAndDay(t.getDeviceCode(), TODAY).getType());
        t.setTimeAcc(20);
        t.setMobile(m.getMobile());
        // For the same device and day the time adds up, 30 + 20 = 50. The mobile, found on a
        // member, fills in the uid and switches the type to MEMBER.
        d(online.addTimeAcc(t));
        MemberOnlineTime row = onlineRepo.findByDeviceCodeAndDay(t.getDeviceCode(), TODAY);
        assertEquals(List.of(50, m.getUid(), MemberTypeEnum.MEMBER), List.of(row.getTimeAcc(), row.getUid(), row.getType()));
        MemberLoginLog p = new MemberLoginLog();
        p.setUid(m.getUid());
        // The member's login log holds only the 20 added once the mobile was known, not the
        // earlier 30.
        assertEquals(List.of(20), memberLoginRepo.find(p).stream().map(MemberLoginLog::getTimeAcc).collect(Collectors.toList()));
    }

    /** A questionnaire is stored. */
    @Test
    void questionnaireIsStored() {
        Questionnaire q = d(questionnaires.submit(new Questionnaire()));
        assertNotNull(questionnaireRepo.find(q.getId()));
    }

    /**
     * Sets every Integer property, in descriptor order, to m times its position: with m = 1 they
     * read 1, 2, 3 and with m = 10 they read 10, 20, 30. Properties of other types keep their
     * values, apart from the day set above.
     */
    EventStatistics stats(String day, int m) {
        EventStatistics s = new EventStatistics();
        s.setDay(day);
        BeanWrapper w = new BeanWrapperImpl(s);
        int k = 0;
        for (PropertyDescriptor p : w.getPropertyDescriptors()) {
            if (p.getPropertyType() == Integer.class) {
                w.setPropertyValue(p.getName(), m * ++k);
            }
        }
        return statsRepo.save(s);
    }

    /** Day data, ranges, summed course plays, a member's paid orders and online days. */
    @Test
    void dataAnalysis() {
        ThreadLocalRandom r = ThreadLocalRandom.current();
        // The random year, 3000 to 8999, keeps these days apart from other rows, and a day of
        // month of at most 27 is valid in every month.
        LocalDate day = LocalDate.of(r.nextInt(3000, 9000), r.nextInt(1, 13), r.nextInt(1, 28));
        String d1 = day.toString(), d2 = day.plusDays(1).toString();
        EventStatistics one = stats(d1, 1), two = stats(d2, 10);
        assertEquals(one.getId(), ((EventStatistics) d(analysis.dayData(d1))).getId());
        // Both ends of the range are included, in day order.
        List<EventStatistics> range = d(analysis.data(d1, d2));
        assertEquals(List.of(one.getId(), two.getId()), range.stream().map(EventStatistics::getId).collect(Collectors.toList()));
        HotCourseStatisticsVO vo = d(analysis.hotCourse(d1, d2));
        BeanWrapper hot = new BeanWrapperImpl(vo), src = new BeanWrapperImpl(one);
        // hotCourse sums each Integer field over the range. The two rows hold k and 10k, so each
        // sum is 11 times the first row's value, read by the same property name.
        for (PropertyDescriptor p : hot.getPropertyDescriptors()) {
            if (p.getPropertyType() == Integer.class) {
                assertEquals(11 * (Integer) src.getPropertyValue(p.getName()), hot.getPropertyValue(p.getName()), p.getName());
            }
        }
        Member m = member("c1");
        Product product = new Product();
        product.setTitle(uid());
        productRepo.save(product);
        // memberInfo is expected to list only the order with SUCCESS pay status, together with its
        // product.
        OrderInfo paid = new OrderInfo(), unpaid = new OrderInfo();
        paid.setUid(m.getUid());
        paid.setProductId(product.getId());
        paid.setPayStatus(PayStatusEnum.SUCCESS);
        unpaid.setUid(m.getUid());
        orderRepo.save(paid);
        orderRepo.save(unpaid);
        MemberInfoVO info = d(analysis.memberInfo(m.getMobile()));
        assertEquals(m.getId(), info.getMember().getId());
        assertEquals(1, info.getOrderInfoList().size());
        assertEquals(List.of(paid.getId(), product.getTitle()), List.of(info.getOrderInfoList().get(0).getOrderInfo().getId(), info.getOrderInfoList().get(0).getProduct().getTitle()));
        // A mobile that belongs to no member gives NO_MOBILE.
        assertEquals(ApiCode.NO_MOBILE.getCode(), analysis.memberInfo(uid()).getCode());
        MemberOnlineTime t1 = new MemberOnlineTime(), t2 = new MemberOnlineTime();
        t1.setUid(m.getUid());
        t1.setDay(d1);
        t2.setUid(m.getUid());
        t2.setDay(d2);
        onlineRepo.save(t1);
        onlineRepo.save(t2);
        // This statistics row is saved with only its day, d2.
        MemberEventStatistics ms = new MemberEventStatistics();
        ms.setDay(d2);
        memberStatsRepo.save(ms);
        // The result has one entry per day in the range. d1 pairs its online-time row with an
        // empty statistics object whose id is null, and d2 gets the statistics row saved for that
        // day.
        List<MemberOnlineTimeVO> days = d(analysis.memberEventData(m.getUid(), d1, d2));
        assertEquals(List.of(d1, d2), days.stream().map(MemberOnlineTimeVO::getDay).collect(Collectors.toList()));
        assertEquals(t1.getId(), days.get(0).getMemberOnlineTime().getId());
        assertNull(days.get(0).getMemberEventStatistics().getId());
        assertEquals(ms.getId(), days.get(1).getMemberEventStatistics().getId());
    }

    @SuppressWarnings("unchecked")
    /** The partner's report needs a SHA1 signature and a DES-encrypted id; a bad signature is refused. */
    @Test
    void dailyReportChecksSignature() throws Exception {
        Member m = member("c1");
        MemberReport rep = new MemberReport();
        rep.setUid(m.getUid());
        rep.setCourseTitle(uid());
        rep.setType(NodeTypeEnum.REVIEW);
        rep.setCategory(CategoryEnum.MATH);
        rep.setHaveRead(BaseStatusEnum.ABNORMAL);
        rep.setStudyDone(BaseStatusEnum.NORMAL);
        rep.setTipDone(BaseStatusEnum.NORMAL);
        rep.setQuestionFirstDone(BaseStatusEnum.NORMAL);
        rep.setQuestionSecondDone(BaseStatusEnum.NORMAL);
        rep.setQuestionThirdDone(BaseStatusEnum.ABNORMAL);
        reportRepo.save(rep);
        // Encrypts a JSON object holding the member's mobile as dumiId with DES in ECB mode, then
        // Base64-encodes it into the form the service accepts.
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8))));
        DailyReportReqVO req = new DailyReportReqVO();
        req.setDumiId(Base64.getEncoder().encodeToString(c.doFinal(("{\"dumiId\":\"" + m.getMobile() + "\"}").getBytes(StandardCharsets.UTF_8))));
        req.setTimestamp(System.currentTimeMillis() + "");
        req.setBotIds("b1");
        // The signature is the SHA1 of the four values, sorted as strings and joined with
        // underscores.
        List<String> parts = new ArrayList<>(List.of(req.getDumiId(), req.getTimestamp(), "SIGN_SALT_PLACEHOLDER", req.getBotIds()));
        Collections.sort(parts);
        String sign = Encrypt.createSHA1Sign(String.join("_", parts));
        // Altering the signature gives status 401.
        assertEquals(401, reports.getDailyReport(sign + "0", req).getStatus());
        List<DailyReportApiVO> list = (List<DailyReportApiVO>) reports.getDailyReport(sign, req).getData();
        assertEquals(1, list.size());
        // Details come as field and value pairs, mapped here by field name with each value turned
        // into text.
        Map<String, String> detail = list.get(0).getDetail().stream().collect(Collectors.toMap(f -> f.getField(), f -> String.valueOf(f.getValue())));
        // The enum fields come back as text labels, while have_read comes back as 1.
        assertEquals(List.of(rep.getCourseTitle(), "数学", "复习", "1", "否"),
                List.of(detail.get("course_title"), detail.get("category"), detail.get("type"), detail.get("have_read"), detail.get("question_third_done")));
        // Empty bot ids give 400 even though the signature was made for b1, so the bot id check
        // comes before the signature check.
        req.setBotIds("");
        assertEquals(400, reports.getDailyReport(sign, req).getStatus());
        req.setBotIds("b1");
        // A dumiId that is not valid ciphertext still gives 400, even with a correct signature
        // over it.
        req.setDumiId("x");
        parts = new ArrayList<>(List.of("x", req.getTimestamp(), "SIGN_SALT_PLACEHOLDER", "b1"));
        Collections.sort(parts);
        assertEquals(400, reports.getDailyReport(Encrypt.createSHA1Sign(String.join("_", parts)), req).getStatus());
    }
}
