/*
 * Saves rows through the application's repositories and checks that each derived or custom query
 * returns the expected rows, in the expected order wherever the query sorts. The database may
 * already hold other rows, so each test keys its data on rnd() ids, random sort values and uid()
 * strings. Where a query can return foreign rows, ids(list, ours) drops them before comparing, so
 * only the order among the test's own rows is asserted. The helpers course, step, login and device
 * each build and save one entity. tx wraps the like-amount updates so they run inside a
 * transaction.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.enums.*;
import cn.gallatec.xyyf.repository.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.support.TransactionTemplate;

import java.util.*;
import java.util.concurrent.ThreadLocalRandom;

import static cn.gallatec.xyyf.enums.BaseStatusEnum.*;
import static cn.gallatec.xyyf.enums.CategoryEnum.*;
import static cn.gallatec.xyyf.enums.GradeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

class RepositoryQueryTest extends BaseTest {

    @Autowired CourseRepository courses;
    @Autowired LessonRepository lessons;
    @Autowired LessonStepWareRepository steps;
    @Autowired LoginLogRepository logins;
    @Autowired DailyReportRepository daily;
    @Autowired DailyRegisterReportRepository register;
    @Autowired CardBannerRepository cards;
    @Autowired ChannelRepository channels;
    @Autowired ExamMemberResultRepository exams;
    @Autowired GiveMemberLogRepository gives;
    @Autowired LikeLogRepository likes;
    @Autowired LessonRecommendRepository recommends;
    @Autowired MemberDeviceRepository devices;
    @Autowired TransactionTemplate tx;

    /**
     * Gives a random long in [1,000,000,000, Long.MAX_VALUE / 2), used as course, lesson, ware and
     * request ids. Ids from other runs are then unlikely to collide, and req + 1 cannot overflow.
     */
    static long rnd() {
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE / 2);
    }

    /**
     * Keeps, in the list's own order, only the ids that belong to ours. For example, list ids [9,
     * c3, 7, c1] with ours {c1, c3} give [c3, c1].
     */
    static <T extends BaseEntity> List<Long> ids(List<T> list, BaseEntity... ours) {
        List<Long> o = Arrays.stream(ours).map(BaseEntity::getId).toList();
        return list.stream().map(BaseEntity::getId).filter(o::contains).toList();
    }

    /**
     * Gives the ids in argument order; this is the expected side of the ordered comparisons.
     */
    static List<Long> ids(BaseEntity... e) {
        return Arrays.stream(e).map(BaseEntity::getId).toList();
    }

    /**
     * Keeps every id in list order with no filtering, for queries already narrowed to this test's
     * rows by uid or lesson id.
     */
    static List<Long> all(List<? extends BaseEntity> list) {
        return list.stream().map(BaseEntity::getId).toList();
    }

    /**
     * Used where the query's order is not asserted.
     */
    static Set<Long> set(List<? extends BaseEntity> list) {
        return new HashSet<>(all(list));
    }

    /**
     * Sets code and bdPid from uid(), so findByBdPid can single the course out, and returns the
     * saved entity whose id the assertions compare.
     */
    Course course(CategoryEnum cat, GradeEnum grade, int sort, BaseStatusEnum st) {
        Course c = new Course();
        c.setCode(uid());
        c.setBdPid(uid());
        c.setCategory(cat);
        c.setGrade(grade);
        c.setSort(sort);
        c.setStatus(st);
        return courses.save(c);
    }

    /** The course queries and the lesson sort range. */
    @Test
    void courseAndLessonQueries() {
        // Starting at 1,000,000 keeps s + 2 within int, since the top is 2,000,000,001 <
        // 2,147,483,647.
        int s = ThreadLocalRandom.current().nextInt(1_000_000, 2_000_000_000);
        // c2 and c4 share sort s + 1 but differ in category, so getByCategoryAndSort(MATH, s + 1)
        // must pick c2; because c2 is ABNORMAL, the status queries leave it out.
        Course c1 = course(MATH, SIXTH, s, NORMAL), c2 = course(MATH, FIFTH, s + 1, ABNORMAL),
                c3 = course(MATH, FIFTH, s + 2, NORMAL), c4 = course(CHINESE, FIFTH, s + 1, NORMAL);
        BaseEntity[] all = {c1, c2, c3, c4};
        assertEquals(ids(c1, c2, c3), ids(courses.getByCategoryOrderBySort(MATH), all));
        assertEquals(Set.of(c1.getId(), c3.getId()), set(courses.getByIdIn(new Long[]{c1.getId(), c3.getId()})));
        // Orders by sort only: c1 (s), c4 (s + 1), c3 (s + 2).
        assertEquals(ids(c1, c4, c3), ids(courses.findByStatusOrderBySortAsc(NORMAL), all));
        // Orders by grade first, so the FIFTH courses c4 (s + 1) and c3 (s + 2) come before the
        // SIXTH course c1.
        assertEquals(ids(c4, c3, c1), ids(courses.findByStatusOrderByGradeAscSortAsc(NORMAL), all));
        assertEquals(ids(c1, c3), ids(courses.findByCategoryAndStatusOrderBySortAsc(MATH, NORMAL), all));
        // Both bounds are inclusive: s..s + 1 gives c1 and c2 but not c3 (s + 2), and c4 drops out
        // by category.
        assertEquals(Set.of(c1.getId(), c2.getId()), set(courses.findByCategoryAndSortGreaterThanEqualAndSortLessThanEqual(MATH, s, s + 1)));
        assertEquals(c2.getId(), courses.getByCategoryAndSort(MATH, s + 1).getId());
        assertEquals(c2.getId(), courses.findByBdPid(c2.getBdPid()).getId());
        List<GradeEnum> grades = courses.getDistinctByGrade().stream().map(Course::getGrade).toList();
        // Other rows may add grades, so this checks that both grades are present and that none
        // repeats.
        assertTrue(grades.containsAll(List.of(FIFTH, SIXTH)) && grades.size() == new HashSet<>(grades).size(), grades.toString());
        List<CategoryEnum> cats = courses.getDistinctByCategory().stream().map(Course::getCategory).toList();
        assertTrue(cats.containsAll(List.of(MATH, CHINESE)) && cats.size() == new HashSet<>(cats).size(), cats.toString());

        // A random course id means only these four lessons match.
        long courseId = rnd();
        List<Lesson> ls = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            Lesson l = new Lesson();
            l.setCourseId(courseId);
            l.setSort(i);
            ls.add(lessons.save(l));
        }
        // subList(1, 3) holds the lessons with sort 2 and 3, matching the inclusive range 2..3.
        assertEquals(set(ls.subList(1, 3)), set(lessons.findByCourseIdAndSortGreaterThanEqualAndSortLessThanEqual(courseId, 2, 3)));
    }

    LessonStepWare step(long lessonId, LessonsStepWareTypeEnum type, String title) {
        LessonStepWare w = new LessonStepWare();
        w.setLessonId(lessonId);
        w.setWareId(rnd());
        w.setType(type);
        w.setTitle(title);
        return steps.save(w);
    }

    /** The six lesson step queries. */
    @Test
    void lessonStepQueries() {
        long lessonId = rnd();
        String title = uid();
        LessonStepWare w1 = step(lessonId, LessonsStepWareTypeEnum.PREPARE, title),
                w2 = step(lessonId, LessonsStepWareTypeEnum.REVIEW, title);
        // A third ware with the same title under another lesson: the lesson queries must skip it,
        // while findByTitle counts it.
        step(rnd(), LessonsStepWareTypeEnum.REVIEW, title);
        assertEquals(set(List.of(w1, w2)), set(steps.getByLessonId(lessonId)));
        assertEquals(w1.getId(), steps.getByWareId(w1.getWareId()).getId());
        assertEquals(ids(w2), all(steps.getByLessonIdAndType(lessonId, LessonsStepWareTypeEnum.REVIEW)));
        // Expects exactly 3, which assumes no other row carries this uid() title.
        assertEquals(3, steps.findByTitle(title).size());
        // Three rows share the title, yet the distinct list must hold it exactly once.
        assertEquals(1, Collections.frequency(steps.getDistinctByTitle(), title));
        List<LessonsStepWareTypeEnum> types = steps.getDistinctByType().stream().map(LessonStepWare::getType).toList();
        assertTrue(types.containsAll(List.of(LessonsStepWareTypeEnum.values())) && types.size() == new HashSet<>(types).size());
    }

    void login(String uid, String channel, String... days) {
        for (String d : days) {
            LoginLog l = new LoginLog();
            l.setUid(uid);
            l.setChannel(channel);
            l.setLoginDay(d);
            logins.save(l);
        }
    }

    /** The login statistics of a channel. */
    @Test
    void loginStatistics() {
        String ch = uid(), a = uid(), b = uid();
        long day = logins.countByLoginDay("2030-01-01");
        login(a, ch, "2030-01-01", "2030-01-02", "2030-01-03");
        login(b, ch, "2030-01-01", "2030-01-03", "2030-01-09");
        login(uid(), uid(), "2030-01-01", "2030-01-02", "2030-01-03");
        // a logs in on 02 and 03 and b on 03 and 09, so the window 02..09 counts both; the window
        // 04..09 keeps only b, through 09.
        assertEquals(2, logins.aliveAmount("2030-01-02", "2030-01-09", ch));
        assertEquals(1, logins.aliveAmount("2030-01-04", "2030-01-09", ch));
        // In 01..07, a logs in on three days and b on two (01, 03); only a is expected.
        assertEquals(1, logins.sevenDayVisitAmount("2030-01-01", "2030-01-07", ch));
        assertEquals(List.of(a), logins.sevenDayVisitList("2030-01-01", "2030-01-07", ch));
        // Counts a and b only; the third user is on its own channel.
        assertEquals(2, logins.countByLoginDayAndChannel("2030-01-01", ch));
        assertEquals(day + 3, logins.countByLoginDay("2030-01-01"));
    }

    /** The daily and register report queries. */
    @Test
    void reportQueries() {
        String ch = uid();
        long cid = rnd();
        DailyReport[] r = new DailyReport[3];
        DailyRegisterReport[] g = new DailyRegisterReport[3];
        // Saves in index order 1, 0, 2, so insertion order differs from day order. Index i gets
        // day "2030-02-0" + (i + 1), so i = 0 is 02-01.
        for (int i : new int[]{1, 0, 2}) {
            r[i] = new DailyReport();
            r[i].setDay("2030-02-0" + (i + 1));
            r[i].setChannel(ch);
            r[i].setCourseId(cid);
            daily.save(r[i]);
            g[i] = new DailyRegisterReport();
            g[i].setDay("2030-02-0" + (i + 1));
            g[i].setChannel(ch);
            register.save(g[i]);
        }
        assertEquals(ids(r[1]), ids(daily.findByDay("2030-02-02"), r));
        // The inclusive range 01..02 is expected as r0 then r1, in day order rather than save
        // order.
        assertEquals(ids(r[0], r[1]), ids(daily.findStatistics("2030-02-01", "2030-02-02", ch), r));
        assertEquals(ids(r[2]), ids(daily.findByDayAndCourseId("2030-02-03", cid), r));
        assertEquals(ids(g[1]), ids(register.findByDay("2030-02-02"), g));
        assertEquals(ids(g[1], g[2]), ids(register.report("2030-02-02", "2030-02-03", ch), g));
    }

    /** Card banner, channels by status, exam results in time order, gift and like logs. */
    @Test
    void singleLookups() {
        CardBanner on = new CardBanner(), off = new CardBanner();
        on.setStatus(NORMAL);
        off.setStatus(ABNORMAL);
        cards.save(on);
        cards.save(off);
        assertEquals(on.getId(), cards.getBannerOne().getId());

        Channel c1 = new Channel(), c2 = new Channel();
        c1.setStatus(ABNORMAL);
        c2.setStatus(NORMAL);
        channels.saveAll(List.of(c1, c2));
        // Other channels may share the status, so the result is filtered to c1 and c2.
        assertEquals(ids(c1), ids(channels.getAllByStatus(ABNORMAL), c1, c2));

        String u = uid();
        long req = rnd();
        ExamMemberResult[] e = new ExamMemberResult[3];
        for (int i = 0; i < 3; i++) {
            e[i] = new ExamMemberResult();
            e[i].setUid(u);
            // e0 and e1 share req; e2 gets req + 1 and must be left out.
            e[i].setRequestId(i < 2 ? req : req + 1);
            // e[i] is created i minutes ago, so e1 is older than e0 and the ascending order is e1,
            // e0.
            e[i].setGmtCreated(new Date(System.currentTimeMillis() - 60000L * i));
            exams.save(e[i]);
        }
        assertEquals(ids(e[1], e[0]), all(exams.getByUidAndRequestIdOrderByGmtCreated(u, req)));

        GiveMemberLog g = new GiveMemberLog();
        g.setUid(u);
        assertEquals(gives.save(g).getId(), gives.findByUid(u).getId());
        LikeLog l = new LikeLog();
        l.setUid(u);
        l.setTargetId(req);
        assertEquals(likes.save(l).getId(), likes.findByUidAndTargetId(u, req).getId());
        // A missing like is expected to give null rather than throw.
        assertNull(likes.findByUidAndTargetId(u, req + 1));
    }

    /** A lesson recommendation's likes go up and down by one (in the caller's transaction). */
    @Test
    void recommendLikes() {
        LessonRecommend r = new LessonRecommend();
        r.setLikeAmount(5);
        long id = recommends.save(r).getId();
        // addLikeAmount is expected to report one updated row. It runs inside tx.execute, and the
        // amount goes 5 to 6 and back to 5.
        assertEquals(1, tx.<Integer>execute(t -> recommends.addLikeAmount(id)));
        assertEquals(6, recommends.find(id).getLikeAmount());
        tx.execute(t -> recommends.reduceLikeAmount(id));
        assertEquals(5, recommends.find(id).getLikeAmount());
    }

    MemberDevice device(String uid) {
        MemberDevice d = new MemberDevice();
        d.setUid(uid);
        d.setDeviceCode(uid());
        return devices.save(d);
    }

    /** Member devices found and deleted by uid, by code, by code and uid. */
    @Test
    void memberDevices() {
        String u1 = uid(), u2 = uid();
        // Two devices per user, each with its own uid() device code.
        MemberDevice d1 = device(u1), d2 = device(u1), d3 = device(u2), d4 = device(u2);
        assertEquals(d1.getId(), devices.findByDeviceCode(d1.getDeviceCode()).getId());
        devices.deleteByUid(u1);
        assertNull(devices.find(d1.getId()));
        assertNull(devices.find(d2.getId()));
        devices.deleteByDeviceCode(d3.getDeviceCode());
        assertNull(devices.find(d3.getId()));
        // The code is d4's but the uid is u1, so nothing is deleted; d4 goes only when u2 is
        // given.
        devices.deleteByDeviceCodeAndUid(d4.getDeviceCode(), u1);
        assertNotNull(devices.find(d4.getId()));
        devices.deleteByDeviceCodeAndUid(d4.getDeviceCode(), u2);
        assertNull(devices.findByDeviceCode(d4.getDeviceCode()));
    }
}
