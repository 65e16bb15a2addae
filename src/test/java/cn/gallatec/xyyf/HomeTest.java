/*
 * Exercises the home screen aggregate and the services that feed it: daily study and answers,
 * messages and their unread marks, points, races and course recommendations. Tests seed rows
 * through repositories or services, call HomeService.home for a user and grade, and check the
 * assembled HomeVO. Later calls in a test see state left by earlier ones, including earlier home
 * calls and refresh calls. at() builds times relative to now so that active windows straddle the
 * call.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.entity.kt.Subscribe;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.*;
import cn.gallatec.xyyf.repository.kt.*;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.*;
import cn.gallatec.xyyf.vo.HomeVO;
import cn.gallatec.xyyf.vo.LessonListVO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import static cn.gallatec.xyyf.enums.GradeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

class HomeTest extends BaseTest {

    @Autowired HomeService home;
    @Autowired DailyStudyService daily;
    @Autowired MessageService msgs;
    @Autowired NewCourseRecommendService newRec;
    @Autowired UserRepo users;
    @Autowired MemberRepository members;
    @Autowired DailyStudyRepository dailyRepo;
    @Autowired StudyRecordRepository records;
    @Autowired CourseRepository courses;
    @Autowired LessonRepository lessons;
    @Autowired CourseRecommendRepository recs;
    @Autowired KTRaceRepository races;
    @Autowired KTSubscribeRepository subs;
    @Autowired CategoryRepository catRepo;
    @Autowired CategoryCourseRepository ccRepo;
    @Autowired NewCourseRecommendRepository newRecRepo;

    @SuppressWarnings("unchecked")
    static <T> T d(ApiResult<?> r) {
        // Asserts success with the result's message as the failure text, then casts the data to
        // whatever type the caller assigns.
        assertTrue(r.getSuccess(), r.getMsg());
        return (T) r.getData();
    }

    static Date at(long minutes) {
        // Negative minutes give a past time. For example, at(-5) and at(5) give a ten-minute
        // window centred on now.
        return new Date(System.currentTimeMillis() + minutes * 60000);
    }

    static DailyStudy ds(Date start, Date end) {
        // Every daily study built here is SIXTH grade and NORMAL; callers change the status when
        // they need another.
        DailyStudy s = new DailyStudy();
        s.setGrade(SIXTH);
        s.setStartTime(start);
        s.setEndTime(end);
        s.setStatus(BaseStatusEnum.NORMAL);
        return s;
    }

    static StudyRecord rec(Long dailyId, String u, String answer) {
        StudyRecord r = new StudyRecord();
        r.setDailyStudyId(dailyId);
        r.setUid(u);
        r.setAnswer(answer);
        return r;
    }

    /** Home shows the member, today's daily study with the user's answer, subscribed races and the dated recommendation. */
    @Test
    void home() {
        String u = uid();
        // A blank uid " " is refused with code 1008 before any lookup.
        assertEquals(1008, home.home(" ", SIXTH, null).getCode());
        Member m = new Member();
        m.setUid(u);
        members.save(m);
        // This study is active now, so home should pick it as today's study.
        dailyRepo.save(ds(at(-5), at(5)));
        Course c = new Course();
        c.setTitle(uid());
        courses.save(c);
        Lesson l1 = new Lesson(), l2 = new Lesson();
        l1.setCourseId(c.getId());
        l1.setSort(1);
        l2.setCourseId(c.getId());
        l2.setSort(2);
        lessons.save(l1);
        lessons.save(l2);
        // This recommendation points at the course's second lesson, has sort 2 and is active for
        // one minute either side of now.
        CourseRecommend r = new CourseRecommend();
        r.setGrade(SIXTH);
        r.setCourseId(c.getId());
        r.setLessonId(l2.getId());
        r.setStartDate(at(-1));
        r.setEndDate(at(1));
        r.setSort(2);
        recs.save(r);
        // This recommendation names no lesson and has sort 1, so it should come ahead of r.
        CourseRecommend r2 = new CourseRecommend();
        r2.setGrade(SIXTH);
        r2.setCourseId(courses.save(new Course()).getId());
        r2.setSort(1);
        r2.setStartDate(at(-1));
        r2.setEndDate(at(1));
        recs.save(r2);

        HomeVO v = d(home.home(u, SIXTH, null));
        assertEquals(m.getId(), v.getMember().getId());
        assertFalse(v.getSubscribe());
        DailyStudy s = v.getDailyStudy();
        assertEquals(SIXTH, s.getGrade());
        assertTrue(s.getStartTime().before(new Date()) && s.getEndTime().after(new Date()));
        assertNull(s.getStudyRecord());
        LessonListVO lv = v.getLessonList().stream().filter(x -> c.getId().equals(x.getCourse().getId())).findFirst().get();
        // The current lesson is the recommended l2, not the first lesson by sort, while the course
        // still lists both lessons.
        assertEquals(l2.getId(), lv.getCurrentLesson().getId());
        assertEquals(2, lv.getLessonObjList().size());
        List<Long> order = v.getLessonList().stream().map(x -> x.getCourse().getId()).toList();
        // The courses follow recommendation sort: r2 (1) comes before r (2).
        assertTrue(order.indexOf(r2.getCourseId()) < order.indexOf(c.getId()));
        assertTrue(v.getHome().getBannerList().stream().allMatch(b -> b.getClassify() == 1));

        Race race = new Race();
        race.setGrade(SIXTH);
        // The race starts a minute from now and is subscribed to below, so the second home call
        // reports the subscription and lists the race.
        race.setStartTime(at(1));
        race.setEndTime(at(10));
        race.setStatus(BaseStatusEnum.NORMAL);
        races.save(race);
        Subscribe sub = new Subscribe();
        sub.setUid(u);
        sub.setGrade(SIXTH);
        sub.setRaceId(race.getId());
        subs.save(sub);
        // The answer is stored against the daily study that home returned. Its result is not
        // unwrapped with d, so success isn't asserted here; the next home call shows the answer.
        home.updateStudyRecord(rec(s.getId(), u, "A"));
        v = d(home.home(u, SIXTH, null));
        assertTrue(v.getSubscribe());
        assertEquals(List.of(race.getId()), v.getHome().getRaces().stream().map(Race::getId).toList());
        assertEquals(s.getId(), v.getDailyStudy().getId());
        assertEquals("A", v.getDailyStudy().getStudyRecord().getAnswer());
    }

    /** Points balance from the points centre; the message and course "seen" marks drive home's unread count and new-course flags. */
    @Test
    void integralAndSeenMarks() {
        String u = uid();
        // A user with no points reads as 0.
        assertEquals(0, (Integer) d(home.getIntegral(u)));
        // Passing 30 as the last argument raises the balance that getIntegral reads from 0 to 30.
        users.operationIntegral(u, 0, 1, "t", 30);
        assertEquals(30, (Integer) d(home.getIntegral(u)));
        Category cat = new Category();
        cat.setType(1);
        cat.setStatus(BaseStatusEnum.NORMAL);
        catRepo.save(cat);
        CategoryCourse cc = new CategoryCourse();
        cc.setCategoryId(cat.getId());
        cc.setStatus(BaseStatusEnum.NORMAL);
        ccRepo.save(cc);

        HomeVO v = d(home.home(u, FIRST, null));
        assertEquals(v.getMessageList().size(), v.getUnReadMessageCount());
        // The flag reads false on the first home call and true on the second. Home's output
        // depends on what earlier home calls left behind.
        assertFalse(v.getIsNewCourseList().get(0));
        v = d(home.home(u, FIRST, null));
        assertTrue(v.getIsNewCourseList().get(0));
        d(home.refreshMessageCount(u));
        // A category without an id is refused with code 1001.
        assertEquals(1001, home.refreshCourseCount(u, new Category()).getCode());
        d(home.refreshCourseCount(u, cat));
        v = d(home.home(u, FIRST, null));
        // After both refresh calls the unread count is 0 and the new-course flag is false again.
        assertEquals(0, v.getUnReadMessageCount());
        assertFalse(v.getIsNewCourseList().get(0));
        // This message has no uid, yet it raises u's unread count to 1, so messages without a uid
        // count for every user.
        Message a = new Message();
        a.setTitle(uid());
        msgs.saveMsg(a);
        v = d(home.home(u, FIRST, null));
        assertEquals(1, v.getUnReadMessageCount());
    }

    /** Daily study save, list and update; a user's daily answer is stored once and replaced. */
    @Test
    void dailyStudy() {
        // A random start within the first 2^40 ms after the epoch (about 35 years) makes the
        // exact-start-time list below very likely to find only this row.
        Date start = new Date(ThreadLocalRandom.current().nextLong(1L << 40));
        DailyStudy s = ds(start, at(-1));
        s.setStatus(BaseStatusEnum.ABNORMAL);
        s = d(daily.save(s));
        // It was saved as ABNORMAL but stored as NORMAL, so save sets the status itself.
        assertEquals(BaseStatusEnum.NORMAL, dailyRepo.find(s.getId()).getStatus());
        DailyStudy p = new DailyStudy();
        p.setStartTime(start);
        OnePage<DailyStudy> pg = d(daily.list(p, 1, 10));
        assertEquals(1, pg.getCount());
        assertEquals(s.getId(), pg.getList().get(0).getId());
        DailyStudy up = new DailyStudy();
        up.setId(s.getId());
        up.setGrade(FOURTH);
        // This partial update sets only the grade. The asserts show that start time and status are
        // kept.
        d(daily.update(up));
        DailyStudy st = dailyRepo.find(s.getId());
        assertEquals(FOURTH, st.getGrade());
        assertEquals(start.getTime(), st.getStartTime().getTime());
        assertEquals(BaseStatusEnum.NORMAL, st.getStatus());

        String u = uid();
        d(home.updateStudyRecord(rec(s.getId(), u, "A")));
        // The second answer replaces the first: there is still a single row per daily study and
        // user, now holding "B".
        d(home.updateStudyRecord(rec(s.getId(), u, "B")));
        assertEquals("B", records.findByDailyStudyIdAndUid(s.getId(), u).getAnswer());
    }

    /** Messages: saved unread, counted, newest unread, paged, marked read, updated, listed by title; announcements. */
    @Test
    void messages() {
        String u = uid(), t = uid();
        Message m1 = new Message(), m2 = new Message();
        m1.setUid(u);
        m1.setTitle(t + "a");
        m1.setContent("x");
        m1.setStatus(1);
        // m1 is a minute older than m2, so m2 is the newest unread message and heads the first
        // page. m1's status 1, set before saving, doesn't keep it out of the unread count.
        m1.setGmtCreated(at(-1));
        m2.setUid(u);
        d(msgs.saveMsg(m1));
        d(msgs.saveMsg(m2));
        assertEquals(2L, (Long) d(msgs.unreadMsgCount(u)));
        assertEquals(m2.getId(), ((Message) d(msgs.unreadMsg(u))).getId());
        OnePage<Message> pg = d(msgs.messageList(u, null, 1, 1));
        assertEquals(2, pg.getCount());
        assertEquals(m2.getId(), pg.getList().get(0).getId());
        assertEquals(1008, msgs.messageList(" ", null, 1, 1).getCode());

        // The argument is a comma-separated list of uids. All of u's messages become read, taking
        // the count to 0 and leaving no unread message.
        assertTrue((Boolean) d(msgs.updateMessageStatus(u + ", " + uid())));
        assertEquals(0L, (Long) d(msgs.unreadMsgCount(u)));
        assertNull(d(msgs.unreadMsg(u)));
        // A list made only of blank entries is refused with code 1001.
        assertEquals(1001, msgs.updateMessageStatus(" , ").getCode());

        Message up = new Message();
        up.setId(m1.getId());
        up.setTitle(t + "c");
        // Only the title changes; content "x" and status 1 survive, as the list below shows.
        d(msgs.updateMsg(up));
        assertEquals(1001, msgs.updateMsg(new Message()).getCode());
        Message p = new Message();
        // The search uses a fragment of the new title, so the match is on part of the title, not
        // on the whole of it. This needs t to have at least 3 characters.
        p.setTitle(t.substring(3) + "c");
        pg = d(msgs.list(p, 1, 10));
        assertEquals(1, pg.getCount());
        Message got = pg.getList().get(0);
        assertEquals(m1.getId(), got.getId());
        assertEquals("x", got.getContent());
        assertEquals(1, got.getStatus());

        Message a = new Message();
        a.setTitle(t);
        d(msgs.saveMsg(a));
        // Announcements are messages without a uid, newest first, so the one just saved comes
        // first.
        List<Message> an = d(msgs.anunciateMsg());
        assertEquals(a.getId(), an.get(0).getId());
        assertTrue(an.stream().allMatch(x -> x.getUid() == null));
    }

    /** One course pick per user, grade and category; a second pick replaces the course. */
    @Test
    void newCourseRecommend() {
        String u = uid();
        // A null recommendation is refused with code 1001.
        assertEquals(1001, newRec.save(null).getCode());
        // Each pair is {category, courseId}. Category 1 is saved twice, with 10 and then 20, and
        // category 2 once, with 30.
        for (long[] x : new long[][]{{1, 10}, {1, 20}, {2, 30}}) {
            NewCourseRecommend n = new NewCourseRecommend();
            n.setUid(u);
            n.setGrade(SECOND);
            n.setCategory((int) x[0]);
            n.setCourseId(x[1]);
            d(newRec.save(n));
        }
        // The second save for category 1 replaced course 10 with 20 instead of adding a row.
        assertEquals(20L, newRecRepo.getByUidAndGradeAndCategoryOrderBySort(u, SECOND, 1).getCourseId());
        assertEquals(30L, newRecRepo.getByUidAndGradeAndCategoryOrderBySort(u, SECOND, 2).getCourseId());
    }
}
