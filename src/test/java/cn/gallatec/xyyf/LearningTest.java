/*
 * Exercises the learning flow: lesson listing and the current lesson as study logs and node stars
 * advance, the points reward for finishing a lesson, per-question results and their request logs,
 * stars and star logs, the mistake book, watch history and category course listings. Tests seed
 * rows through repositories with the course, lesson, star, step, cc and ware helpers, then call
 * the services. They check both the return codes and what the services persisted, including a
 * Redis sorted set and a table written through JdbcTemplate. rnd() supplies question, ware and
 * request ids that need no saved row.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.cache.RedisCacheCom;
import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.enums.*;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.*;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.*;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.util.EncryptUtils;
import cn.gallatec.xyyf.vo.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import static cn.gallatec.xyyf.enums.BaseStatusEnum.*;
import static cn.gallatec.xyyf.enums.JudgeEnum.*;
import static cn.gallatec.xyyf.enums.NodeTypeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

class LearningTest extends BaseTest {

    @Autowired LessonService ls;
    @Autowired MemberQuestionResultService qr;
    @Autowired MemberLessonStarService stars;
    @Autowired MemberLessonStarLogService starLog;
    @Autowired CategoryCourseService cs;
    @Autowired CategoryService cats;
    @Autowired MemberHistoryService hs;
    @Autowired UserRepo users;
    @Autowired RedisCacheCom redis;
    @Autowired CourseRepository courses;
    @Autowired LessonRepository lessons;
    @Autowired MemberLessonStarRepository starRepo;
    @Autowired MemberLessonStarLogRepository starLogRepo;
    @Autowired MemberStudyLogRepository studyLogs;
    @Autowired MemberLessonStepResultRepository steps;
    @Autowired ChannelLessonInfoRepository channels;
    @Autowired LessonVideoRecordRepository videos;
    @Autowired MemberReportRepository reports;
    @Autowired LessonRewardRecordRepository rewards;
    @Autowired IntegralLogRepository integralLogs;
    @Autowired MemberQuestionResultRepository results;
    @Autowired MemberQuestionLogRepository qLogs;
    @Autowired LessonStepWareRepository stepWares;
    @Autowired QuestionRepository questions;
    @Autowired CategoryRepository catRepo;
    @Autowired CategoryCourseRepository ccRepo;
    @Autowired CategoryCourseWareRepository wareRepo;
    @Autowired JdbcTemplate jdbc;

    @SuppressWarnings("unchecked")
    static <T> T d(ApiResult<?> r) {
        assertTrue(r.getSuccess(), r.getMsg());
        return (T) r.getData();
    }

    static List<Long> ids(List<? extends BaseEntity> l) {
        // toList keeps list order, so equality checks ordering as well as membership.
        return l.stream().map(BaseEntity::getId).toList();
    }

    static long rnd() {
        // The result lies in [0, 2^50), which leaves room for ids unlikely to clash with other
        // tests' ids.
        return ThreadLocalRandom.current().nextLong(1L << 50);
    }

    Course course() {
        Course c = new Course();
        c.setTitle(uid());
        return courses.save(c);
    }

    /**
     * Every lesson is MATH and CHARGE. The star and result tests read MATH back as the category,
     * and the channel test expects CHARGE unless a channel row frees the lesson.
     */
    Lesson lesson(Course c, int sort) {
        Lesson l = new Lesson();
        l.setCourseId(c.getId());
        l.setSort(sort);
        l.setTitle(uid());
        l.setCategory(CategoryEnum.MATH);
        l.setIsFree(FreeEnum.CHARGE);
        return lessons.save(l);
    }

    MemberLessonStar star(String u, Course c, Lesson l, NodeTypeEnum n, int star) {
        MemberLessonStar s = new MemberLessonStar();
        s.setUid(u);
        s.setCourseId(c.getId());
        s.setLessonId(l.getId());
        s.setNodeType(n);
        s.setStar(star);
        return starRepo.save(s);
    }

    /**
     * Records one PREPARE-node step as done. The reward check counts these steps, and
     * findLessonObj lists them.
     */
    void step(String u, Course c, Lesson l, WareStepEnum st) {
        MemberLessonStepResult r = new MemberLessonStepResult();
        r.setUid(u);
        r.setCourseId(c.getId());
        r.setLessonId(l.getId());
        r.setType(PREPARE);
        r.setStep(st);
        steps.save(r);
    }

    /**
     * target is the question id and req the request id. A null req is used where no request log
     * should be written.
     */
    static WareAnswerVO ans(String u, Lesson l, long target, String answer, Long req) {
        WareAnswerVO a = new WareAnswerVO();
        a.setUid(u);
        a.setCourseId(l.getCourseId());
        a.setLessonId(l.getId());
        a.setTarget(target);
        a.setAnswer(answer);
        a.setRequestId(req);
        return a;
    }

    /**
     * Fetches the current lesson through the service and returns its id, failing the test if the
     * call fails.
     */
    Long current(String u, Course c) {
        return ((Lesson) d(ls.getCurrentLesson(u, c.getId()))).getId();
    }

    /**
     * Every course built here has the icon "i", which the history test reads back.
     */
    CategoryCourse cc(Long categoryId, int sort, BaseStatusEnum st) {
        CategoryCourse c = new CategoryCourse();
        c.setCategoryId(categoryId);
        c.setTitle(uid());
        c.setIconImg("i");
        c.setSort(sort);
        c.setStatus(st);
        return ccRepo.save(c);
    }

    /**
     * Both play addresses are set to the same url, so the encrypted values can be checked against
     * one expected string.
     */
    CategoryCourseWare ware(CategoryCourse c, int sort, BaseStatusEnum st, String url) {
        CategoryCourseWare w = new CategoryCourseWare();
        w.setCourseId(c.getId());
        w.setTitle(uid());
        w.setSort(sort);
        w.setStatus(st);
        w.setPlayUrl(url);
        w.setPlayUrlMp4(url);
        return wareRepo.save(w);
    }

    /** A course's lessons in order, lesson with course, node stars, channel-free lessons and the current lesson as the learner advances. */
    @Test
    void lessonsForLearner() {
        String u = uid(), ch = uid();
        Course c = course();
        // Lessons are saved out of sort order to show that the listing sorts by sort.
        Lesson l2 = lesson(c, 2), l1 = lesson(c, 1), l3 = lesson(c, 3);
        LessonVO v = d(ls.getLessonByCourse(c.getId(), u));
        assertEquals(c.getTitle(), v.getCourse().getTitle());
        assertEquals(List.of(l1.getId(), l2.getId(), l3.getId()), ids(v.getLessons()));
        // An empty uid gives code 1001, as does the unknown lesson id -1 below.
        assertEquals(1001, ls.getLessonByCourse(c.getId(), "").getCode());
        LessonStepCouLessVO lc = d(ls.getLessonAndCourse(u, l2.getId()));
        assertEquals(c.getId(), lc.getCourse().getId());
        assertEquals(l2.getTitle(), lc.getLesson().getTitle());
        assertEquals(1001, ls.getLessonAndCourse(u, -1L).getCode());
        assertEquals(l3.getTitle(), ((Lesson) d(ls.findLesson(l3.getId()))).getTitle());

        assertEquals(1001, ls.getCurrentLesson("", c.getId()).getCode());
        // With no study log, the current lesson is the first by sort, l1.
        assertEquals(l1.getId(), current(u, c));
        MemberStudyLog log = new MemberStudyLog();
        log.setUid(u);
        log.setCourseId(c.getId());
        log.setLessonId(l2.getId());
        // A study log on l2 moves the current lesson to l2.
        studyLogs.save(log);
        assertEquals(l2.getId(), current(u, c));
        star(u, c, l2, PREPARE, 3);
        MemberLessonStar review = star(u, c, l2, REVIEW, 0);
        // PREPARE has 3 stars, but a REVIEW star of 0 keeps l2 current; raising REVIEW to 2 moves
        // on to l3.
        assertEquals(l2.getId(), current(u, c));
        review.setStar(2);
        starRepo.save(review);
        assertEquals(l3.getId(), current(u, c));
        LessonNodeStarVO ns = d(ls.getLessonNodeStar(u, l2.getId()));
        assertEquals(3, ns.getPrepareStar());
        assertEquals(2, ns.getReviewStar());
        assertEquals(CategoryEnum.MATH, ns.getCategory());

        ChannelLessonInfo ci = new ChannelLessonInfo();
        ci.setChannel(ch);
        ci.setLessonId(l1.getId());
        // l1 is saved as CHARGE, but this row frees it for channel ch. findLessonObj with that
        // channel reports it as FREE, while l2 stays CHARGE.
        ci.setFree(FreeEnum.FREE);
        channels.save(ci);
        step(u, c, l2, WareStepEnum.ASK);
        LessonListVO lv = d(ls.findLessonObj(c.getId(), u, ch));
        assertEquals(l3.getId(), lv.getCurrentLesson().getId());
        List<LessonInfo> li = lv.getLessonObjList();
        assertEquals(FreeEnum.FREE, li.get(0).getLesson().getIsFree());
        assertEquals(FreeEnum.CHARGE, li.get(1).getLesson().getIsFree());
        assertEquals(0, li.get(0).getPrepareStar());
        assertEquals(3, li.get(1).getPrepareStar());
        // The ASK step saved for l2 shows up as l2's only prepare step done.
        assertEquals(List.of(WareStepEnum.ASK), li.get(1).getPrepareStepDone());
    }

    /** The video record is kept once; reward needs six steps, the video, a report of ten questions and fewer than two rewards today. */
    @Test
    void videoRecordAndReward() {
        String u = uid();
        Course c = course();
        Lesson l = lesson(c, 1);
        LessonVideoRecord vr = new LessonVideoRecord();
        vr.setUid(u);
        vr.setLessonId(l.getId());
        // The first five WareStepEnum values, done as steps, are not enough for a reward.
        for (int i = 0; i < 5; i++) step(u, c, l, WareStepEnum.values()[i]);
        assertEquals(false, d(ls.reward(vr)));
        step(u, c, l, WareStepEnum.ASK);
        assertEquals(false, d(ls.reward(vr)));
        // The second videoRecord for the same uid and lesson adds no row, as the count of 1 shows.
        d(ls.videoRecord(vr));
        LessonVideoRecord probe = new LessonVideoRecord();
        probe.setUid(u);
        probe.setLessonId(l.getId());
        d(ls.videoRecord(probe));
        assertEquals(1, videos.count(probe));
        assertEquals(false, d(ls.reward(vr)));
        MemberReport rep = new MemberReport();
        rep.setUid(u);
        rep.setLessonId(l.getId());
        rep.setLessonTitle(l.getTitle());
        // A report with 9 questions still blocks the reward; raising it to 10 clears this
        // condition.
        rep.setQuestionCount(9);
        reports.save(rep);
        assertEquals(false, d(ls.reward(vr)));
        rep.setQuestionCount(10);
        reports.save(rep);
        // A reward already given today for another lesson makes one for today, which is still
        // under the limit of two.
        LessonRewardRecord other = new LessonRewardRecord();
        other.setUid(u);
        other.setLessonId(-1L);
        other.setDay(DateUtil.getDateStr());
        rewards.save(other);
        // The reward pays 200 points and writes one points log titled with the lesson title.
        assertEquals(true, d(ls.reward(vr)));
        assertEquals(200, users.findIaasIntegral(u));
        IntegralLog p = new IntegralLog();
        p.setUid(u);
        List<IntegralLog> logs = integralLogs.find(p);
        assertEquals(1, logs.size());
        assertEquals(200, logs.get(0).getCount());
        assertEquals(l.getTitle(), logs.get(0).getTitle());
        // A second reward for the same lesson returns false and pays nothing more.
        assertEquals(false, d(ls.reward(vr)));
        assertEquals(200, users.findIaasIntegral(u));
        // Deleting the other reward doesn't reopen this lesson: it stays false at 200 points.
        rewards.delete(other);
        assertEquals(false, d(ls.reward(vr)));
        assertEquals(200, users.findIaasIntegral(u));
    }

    /** Lesson answers: a first answer makes the result, a same-star retry keeps it, a correct star change sets it; one log per request; the mistake-book form; stars and star logs. */
    @Test
    void answers() {
        String u = uid();
        Lesson l = lesson(course(), 1);
        long q = rnd(), q2 = rnd(), req = rnd();
        // The first, wrong answer creates the result as MISTAKE with the lesson's category.
        qr.memberResultLog(ans(u, l, q, "B", req), false, 0, 0);
        MemberQuestionResult r = results.getByUidAndQuestionId(u, q);
        assertEquals(MISTAKE, r.getQuestionJudge());
        assertEquals(CategoryEnum.MATH, r.getCategory());
        // A correct retry with the same 0, 0 arguments keeps the result answer "B", but the log
        // for this request now holds "A".
        qr.memberResultLog(ans(u, l, q, "A", req), true, 0, 0);
        assertEquals("B", results.getByUidAndQuestionId(u, q).getQuestionAnswer());
        assertEquals("A", qLogs.findByRequestIdAndQuestionId(req, q).getQuestionAnswer());
        // Passing 1 instead of 0 turns the result CORRECT with node PREPARE and answer "A", and
        // marks the request log CORRECT.
        qr.memberResultLog(ans(u, l, q, "A", req), true, 1, 0);
        r = results.getByUidAndQuestionId(u, q);
        assertEquals(CORRECT, r.getQuestionJudge());
        assertEquals(PREPARE, r.getNodeType());
        assertEquals("A", r.getQuestionAnswer());
        assertEquals(CORRECT, qLogs.findByRequestIdAndQuestionId(req, q).getQuestionJudge());
        // The question id is also added as a member of the Redis sorted set keyed by getSum for
        // this user and lesson.
        assertTrue(redis.getZSetOperations(redis.getSum(u, l.getId())).stream().anyMatch(t -> t.getValue().equals(q + "")));

        // The two-argument form records the result under node REVIEW. With a null request id it
        // writes no log.
        qr.memberResultLog(ans(u, l, q2, "C", null), true);
        r = results.getByUidAndQuestionId(u, q2);
        assertEquals(CORRECT, r.getQuestionJudge());
        assertEquals(REVIEW, r.getNodeType());
        assertNull(qLogs.findByRequestIdAndQuestionId(req, q2));
        // Unlike the same-star retry above, this wrong answer replaces the stored one, and the log
        // for req records MISTAKE.
        qr.memberResultLog(ans(u, l, q2, "D", req), false);
        assertEquals("D", results.getByUidAndQuestionId(u, q2).getQuestionAnswer());
        assertEquals(MISTAKE, qLogs.findByRequestIdAndQuestionId(req, q2).getQuestionJudge());

        WareAnswerVO a = ans(u, l, q, "A", req);
        // With the arguments 2, 2 no star row is written.
        stars.memberStarLog(a, 2, 2);
        assertTrue(starRepo.getByUidAndLessonId(u, l.getId()).isEmpty());
        stars.memberStarLog(a, 2, 0);
        stars.memberStarLog(a, 3, 2);
        MemberLessonStar one = starRepo.getByUidAndLessonId(u, l.getId()).get(0);
        // After the 2, 0 and 3, 2 calls there is exactly one row, with 3 stars and node PREPARE,
        // so later calls update rather than add.
        assertEquals(1, starRepo.getByUidAndLessonId(u, l.getId()).size());
        assertEquals(3, one.getStar());
        assertEquals(PREPARE, one.getNodeType());

        // Linking the lesson to a ware lets star logs for that ware carry the step ware's id as
        // stepId.
        LessonStepWare sw = new LessonStepWare();
        sw.setLessonId(l.getId());
        sw.setWareId(rnd());
        stepWares.save(sw);
        a.setWareId(sw.getWareId());
        // The repeated ASK call for the same target adds nothing. Target 0 with ASK or VIDEO
        // writes no log. INTERACTIVE on q2 adds the second row.
        starLog.memberLessonStarLogAdd(a, WareTypeEnum.ASK);
        starLog.memberLessonStarLogAdd(a, WareTypeEnum.ASK);
        a.setTarget(0L);
        starLog.memberLessonStarLogAdd(a, WareTypeEnum.ASK);
        starLog.memberLessonStarLogAdd(a, WareTypeEnum.VIDEO);
        a.setTarget(q2);
        starLog.memberLessonStarLogAdd(a, WareTypeEnum.INTERACTIVE);
        MemberLessonStarLog p = new MemberLessonStarLog();
        p.setUid(u);
        List<MemberLessonStarLog> logs = starLogRepo.find(p, Sort.by("id"));
        assertEquals(List.of(q, q2), logs.stream().map(MemberLessonStarLog::getTarget).toList());
        assertEquals(List.of(WareTypeEnum.ASK, WareTypeEnum.INTERACTIVE), logs.stream().map(MemberLessonStarLog::getType).toList());
        assertEquals(sw.getId(), logs.get(0).getStepId());
        assertEquals(req, logs.get(1).getRequestId());
        a.setTarget(rnd());
        starLog.memberLessonStarLogAdd(a, WareTypeEnum.TEXT);
        // A repeated TEXT call for the same target still leaves one TEXT row.
        starLog.memberLessonStarLogAdd(a, WareTypeEnum.TEXT);
        p.setType(WareTypeEnum.TEXT);
        assertEquals(1, starLogRepo.count(p));
    }

    /** Mistake-book answers judged against the question; the book lists a user's results newest first with their questions. */
    @Test
    void mistakeBook() {
        String u = uid();
        Lesson l = lesson(course(), 1);
        Question q1 = new Question(), q2 = new Question();
        for (Question q : List.of(q1, q2)) {
            q.setLessonId(l.getId());
            q.setAnswer("A");
            // Both questions have correct answer "A" and two options stored as JSON, which the
            // book returns as a map.
            q.setOptions("{\"A\":\"one\",\"B\":\"two\"}");
            questions.save(q);
        }
        // Answering an unknown question id (-1) gives code 1005.
        assertEquals(1005, qr.mistakeBookAnswer(ans(u, l, -1, "A", null)).getCode());
        d(qr.mistakeBookAnswer(ans(u, l, q1.getId(), "B", null)));
        d(qr.mistakeBookAnswer(ans(u, l, q2.getId(), "B", null)));
        MemberQuestionResult p = new MemberQuestionResult();
        p.setUid(u);
        p.setQuestionJudge(MISTAKE);
        OnePage<WareQuestionListVO> pg = d(qr.getMemberResult(p, 1, 10));
        assertEquals(2, pg.getCount());
        // Answering q1 correctly takes it out of the MISTAKE filter, leaving q2.
        d(qr.mistakeBookAnswer(ans(u, l, q1.getId(), "A", null)));
        pg = d(qr.getMemberResult(p, 1, 10));
        assertEquals(List.of(q2.getId()), pg.getList().stream().map(WareQuestionListVO::getTarget).toList());
        assertEquals("two", pg.getList().get(0).getOptions().get("B"));
        // The answer shown is the question's answer "A", not the user's "B".
        assertEquals("A", pg.getList().get(0).getAnswer());
        p.setQuestionJudge(null);
        pg = d(qr.getMemberResult(p, 1, 10));
        // With no judge filter both results are listed. q1, answered most recently, comes first.
        assertEquals(List.of(q1.getId(), q2.getId()), pg.getList().stream().map(WareQuestionListVO::getTarget).toList());
        // A result for a random question with no Question row doesn't appear in the book.
        qr.memberResultLog(ans(u, l, rnd(), "B", null), false);
        pg = d(qr.getMemberResult(p, 1, 10));
        assertEquals(List.of(q1.getId(), q2.getId()), pg.getList().stream().map(WareQuestionListVO::getTarget).toList());
        assertEquals(1001, qr.getMemberResult(null, 1, 10).getCode());
    }

    /** A video hands out its addresses encrypted and keeps one history entry per course; topic entries follow course entries. */
    @Test
    void watchHistory() {
        String u = uid(), url = "http://v/" + uid();
        CategoryCourse c = cc(null, 1, NORMAL);
        CategoryCourseWare w1 = ware(c, 1, NORMAL, url), w2 = ware(c, 2, NORMAL, null);
        CategoryCourseWare got = d(cs.getVideo(u, w1.getId()));
        // The service hands out both addresses encrypted with EncryptUtils.aesEncrypt, while the
        // stored ware keeps the plain url.
        assertEquals(EncryptUtils.aesEncrypt(url), got.getPlayUrl());
        assertEquals(EncryptUtils.aesEncrypt(url), got.getPlayUrlMp4());
        assertEquals(url, wareRepo.find(w1.getId()).getPlayUrl());
        // A ware with no play address still loads. A null id gives code 1001 and an unknown id
        // gives 1004.
        d(cs.getVideo(u, w2.getId()));
        assertEquals(1001, cs.getVideo(u, null).getCode());
        assertEquals(1004, cs.getVideo(u, -1L).getCode());

        // Writes a topic row whose id equals the course id, so the topic history entry refers to
        // the same id. insert ignore skips the row if it already exists.
        jdbc.update("insert ignore into ncategory_topic (id) values (?)", c.getId());
        NCategoryTopicRelation rel = new NCategoryTopicRelation();
        rel.setTopicId(c.getId());
        rel.setTargetName("n");
        hs.saveTopicMemberHistory(u, rel);
        List<MemberHistory> h = d(hs.getHistoryByUid(u));
        // Two videos from one course leave one course entry, pointing at the latest ware, w2. The
        // topic adds a second entry, with type 1 for the course and type 2 for the topic.
        assertEquals(2, h.size());
        assertEquals(List.of(c.getId(), c.getId()), h.stream().map(MemberHistory::getCourseId).toList());
        assertEquals(List.of(1, 2), h.stream().map(MemberHistory::getType).toList());
        assertEquals(w2.getId(), h.get(0).getWareId());
        assertEquals(w2.getTitle(), h.get(0).getWareTitle());
        assertEquals("i", h.get(0).getCourseIcon());
        // The topic entry takes its ware title from the relation's target name.
        assertEquals("n", h.get(1).getWareTitle());
        assertEquals(1001, hs.getHistoryByUid(" ").getCode());
    }

    /** A category course with its live wares in order and no play address; live categories of a type with their live courses. */
    @Test
    void categoryCourses() {
        String u = uid();
        // A random type of at least 100 keeps getCategoryByType to the three categories made here.
        int type = 100 + ThreadLocalRandom.current().nextInt(1 << 30);
        Category[] k = new Category[3];
        for (int i = 0; i < 3; i++) {
            k[i] = new Category();
            k[i].setType(type);
            // The sorts are 2, 1 and 0. k[2] is ABNORMAL, so it is expected in neither listing.
            k[i].setSort(2 - i);
            k[i].setStatus(i < 2 ? NORMAL : ABNORMAL);
            catRepo.save(k[i]);
        }
        // a (sort 2) and b (sort 1) are live and a third course is disabled. a's wares have sorts
        // 2 and 1, plus a disabled one.
        CategoryCourse a = cc(k[0].getId(), 2, NORMAL), b = cc(k[0].getId(), 1, NORMAL);
        cc(k[0].getId(), 0, ABNORMAL);
        CategoryCourseWare w1 = ware(a, 2, NORMAL, "p"), w2 = ware(a, 1, NORMAL, "p");
        ware(a, 0, ABNORMAL, "p");
        CategoryCourseVO vo = d(cs.getCourse(u, a.getId()));
        assertEquals(a.getTitle(), vo.getCourse().getTitle());
        assertEquals(List.of(w2.getId(), w1.getId()), ids(vo.getWareList()));
        // Listed wares have both play addresses emptied, while the stored row keeps "p".
        assertTrue(vo.getWareList().stream().allMatch(w -> w.getPlayUrl() == null && w.getPlayUrlMp4() == null));
        assertEquals("p", wareRepo.find(w1.getId()).getPlayUrl());
        // An empty uid gives 1008, a null course id 1001 and an unknown id 1005.
        assertEquals(1008, cs.getCourse("", a.getId()).getCode());
        assertEquals(1001, cs.getCourse(u, null).getCode());
        assertEquals(1005, cs.getCourse(u, -1L).getCode());

        List<CategoryVO> byType = d(cats.getCategoryByType(type));
        assertEquals(List.of(k[1].getId(), k[0].getId()), byType.stream().map(x -> x.getCategory().getId()).toList());
        // k[1] has no courses, so its course list is empty rather than null.
        assertTrue(byType.get(0).getCourseList().isEmpty());
        assertEquals(List.of(b.getId(), a.getId()), ids(byType.get(1).getCourseList()));
        // getCategory spans all types; within k[0] the live courses follow sort, b before a.
        List<CategoryVO> all = d(cats.getCategory(u));
        assertEquals(List.of(b.getId(), a.getId()), ids(all.stream()
                .filter(x -> x.getCategory().getId().equals(k[0].getId())).findFirst().get().getCourseList()));
        assertTrue(all.stream().noneMatch(x -> x.getCategory().getId().equals(k[2].getId())));
    }
}
