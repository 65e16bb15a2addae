/*
 * Exercises the exam services against the real repositories: configs kept per grade and category,
 * question listing and paging, the exam flow from fetching questions through the log written in
 * the background to submit, per-answer statistics, and exam logs looked up by a member's phone.
 * Each test draws a random type from type() and files its questions, answers and configs under it,
 * so queries filtered by that type are unlikely to meet rows from other tests. The question,
 * answer and config helpers build and save rows through the services. Every d(...) call also
 * asserts success, while failures are checked by comparing ApiCode codes.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.enums.*;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.*;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.*;
import cn.gallatec.xyyf.vo.ExamQuestionListVO;
import cn.gallatec.xyyf.vo.StatisticsAnswerVO;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import static cn.gallatec.xyyf.enums.CategoryEnum.*;
import static cn.gallatec.xyyf.enums.GradeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

class ExamTest extends BaseTest {

    @Autowired ExamConfigService configs;
    @Autowired ExamQuestionService questions;
    @Autowired ExamMemberResultService results;
    @Autowired ExamLogService logs;
    /**
     * These repositories bypass the services, either to seed rows or to read back what the
     * services wrote.
     */
    @Autowired ExamLogRepository logRepo;
    @Autowired LessonRepository lessonRepo;
    @Autowired MemberRepository memberRepo;

    @SuppressWarnings("unchecked")
    static <T> T d(ApiResult<?> r) {
        assertTrue(r.getSuccess(), r.getMsg());
        return (T) r.getData();
    }

    static int type() {
        // The result lies between 1000 and Integer.MAX_VALUE - 1, because nextInt's upper bound is
        // exclusive.
        return ThreadLocalRandom.current().nextInt(1000, Integer.MAX_VALUE);
    }

    /**
     * Builds an unsaved question holding only grade, category and type, the fields the services
     * filter on. Null arguments leave those fields unset.
     */
    static ExamQuestion probe(GradeEnum g, CategoryEnum c, Integer type) {
        ExamQuestion q = new ExamQuestion();
        q.setGrade(g);
        q.setCategory(c);
        q.setType(type);
        return q;
    }

    static List<Long> ids(List<? extends BaseEntity> l) {
        // Keeps list order, so equality on the result also checks ordering.
        return l.stream().map(BaseEntity::getId).collect(Collectors.toList());
    }

    /**
     * The caller keeps the same object it passed to save and relies on the save filling in its id.
     * The image is set to uid() so later reads can be matched back to this question by image.
     */
    ExamQuestion question(GradeEnum g, CategoryEnum c, int type, int sort, Long lessonId) {
        ExamQuestion q = probe(g, c, type);
        q.setSort(sort);
        q.setLessonId(lessonId);
        q.setImage(uid());
        q.setStatus(BaseStatusEnum.NORMAL);
        d(questions.save(q));
        return q;
    }

    /**
     * Grade, category, type and question id are copied from q, so the saved result matches the
     * same filters as its question.
     */
    ExamMemberResult answer(String uid, Long req, ExamQuestion q, String ans, JudgeEnum j, int score) {
        ExamMemberResult r = new ExamMemberResult();
        r.setUid(uid);
        r.setRequestId(req);
        r.setGrade(q.getGrade());
        r.setCategory(q.getCategory());
        r.setType(q.getType());
        r.setQuestionId(q.getId());
        r.setQuestionAnswer(ans);
        r.setQuestionJudge(j);
        r.setTotalScore(score);
        d(results.save(r));
        return r;
    }

    ExamConfig config(GradeEnum g, CategoryEnum c, int type) {
        ExamConfig e = new ExamConfig();
        e.setGrade(g);
        e.setCategory(c);
        e.setType(type);
        return e;
    }

    /** A grade and category keep one config, saved then updated in place, and updated by its set fields. */
    @Test
    void configSavedThenUpdatedInPlace() {
        int t1 = type(), t2 = type();
        d(configs.save(config(SIXTH, MATH, t1)));
        // The probe's type is 0, yet the config comes back with t1, so the lookup goes by grade
        // and category only.
        ExamConfig got = d(configs.getConfig(config(SIXTH, MATH, 0)));
        assertEquals(t1, got.getType());
        d(configs.save(config(SIXTH, MATH, t2)));
        ExamConfig again = d(configs.getConfig(config(SIXTH, MATH, 0)));
        assertEquals(t2, again.getType());
        // Saving again for SIXTH/MATH overwrote the existing row instead of adding one: the id
        // stays the same.
        assertEquals(got.getId(), again.getId());
        // This partial update sets only id and type. The following assertion shows that grade and
        // category survive, so null fields are left untouched.
        ExamConfig u = new ExamConfig();
        u.setId(got.getId());
        u.setType(t1);
        d(configs.update(u));
        ExamConfig third = d(configs.getConfig(config(SIXTH, MATH, 0)));
        assertEquals(List.of(got.getId(), t1, SIXTH, MATH), List.of(third.getId(), third.getType(), third.getGrade(), third.getCategory()));
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), configs.update(null).getCode());
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), configs.save(new ExamConfig()).getCode());
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), configs.getConfig(null).getCode());
    }

    /** The exam of the configured type, its log, answers, and the user's total score on submit. */
    @Test
    void examTotalScoreSumsTheUsersAnswers() throws Exception {
        int t = type();
        Lesson lesson = new Lesson();
        lesson.setTitle(uid());
        lessonRepo.save(lesson);
        // q2 is saved first with sort 2 and q1 second with sort 1, so the order assertion below
        // proves sorting by sort rather than by insertion. Only q1 links to the lesson.
        ExamQuestion q2 = question(FIFTH, CHINESE, t, 2, null), q1 = question(FIFTH, CHINESE, t, 1, lesson.getId());
        d(configs.save(config(FIFTH, CHINESE, t)));
        String uid = uid();
        // The probe leaves the type null; getExamQuestion takes t from the config saved just
        // above.
        ExamQuestionListVO vo = d(questions.getExamQuestion(uid, probe(FIFTH, CHINESE, null)));
        assertEquals(t, vo.getType());
        assertEquals(List.of(q1.getId(), q2.getId()), vo.getExamQuestionList().stream().map(v -> v.getExamQuestion().getId()).collect(Collectors.toList()));
        assertEquals(lesson.getTitle(), vo.getExamQuestionList().get(0).getLesson().getTitle());
        String req = vo.getRequestId();
        ExamLog log = null;
        // The log appears only some time after the fetch. This loop polls up to 100 times at 50
        // ms, about 5 s in all. If the log is still missing, log.getUid() throws and the test
        // fails.
        for (int i = 0; i < 100 && (log = logRepo.getByRequestId(req)) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(List.of(uid, t, 0), List.of(log.getUid(), log.getType(), log.getTotalScore()));
        // The request id comes back as a String that parses as a Long, which is how answers store
        // it.
        Long r = Long.valueOf(req);
        // Of this user's answers, only the two CORRECT ones count, 3 + 4 = 7. The MISTAKE worth 5
        // and the other user's 9 are left out of the submit total.
        answer(uid, r, q1, "A", JudgeEnum.CORRECT, 3);
        answer(uid, r, q2, "B", JudgeEnum.CORRECT, 4);
        answer(uid, r, q2, "C", JudgeEnum.MISTAKE, 5);
        answer(uid(), r, q1, "A", JudgeEnum.CORRECT, 9);
        ExamLog done = d(results.submit(uid, req));
        assertEquals(7, done.getTotalScore());
        // Another user submitting the same request gets NOT_FOUND, so submit matches the request
        // to its user.
        assertEquals(ApiCode.NOT_FOUND.getCode(), results.submit(uid(), req).getCode());
        // Submit also wrote the total back to the exam log.
        assertEquals(7, logRepo.getByRequestId(req).getTotalScore());
        ExamMemberResult p = new ExamMemberResult();
        p.setUid(uid);
        p.setRequestId(r);
        OnePage<ExamMemberResult> page = d(results.getByRequestId(p, 1, 10));
        assertEquals(3, page.getCount());
        // The MISTAKE answer that was saved with 5 is read back with 0, so the sorted scores are
        // 0, 3, 4.
        assertEquals(List.of(0, 3, 4), page.getList().stream().map(ExamMemberResult::getTotalScore).sorted().collect(Collectors.toList()));
        // Each listed result carries its question's image, filled in from the question row.
        page.getList().forEach(m -> assertEquals((m.getQuestionId().equals(q1.getId()) ? q1 : q2).getImage(), m.getImage()));
        assertEquals(ApiCode.NOT_FOUND.getCode(), results.submit(uid, "0").getCode());
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), results.save(new ExamMemberResult()).getCode());
    }

    /** Questions listed by sort and paged, updated by their set fields, found by id, and their types. */
    @Test
    void questionAdminListsUpdatesAndTypes() {
        int t = type();
        // The sorts are a = 3, b = 1 and c = 2. A fourth question with sort 0 is then disabled
        // through update.
        ExamQuestion a = question(FOURTH, MATH, t, 3, null), b = question(FOURTH, MATH, t, 1, null), c = question(FOURTH, MATH, t, 2, null);
        ExamQuestion off = question(FOURTH, MATH, t, 0, null);
        off.setStatus(BaseStatusEnum.ABNORMAL);
        questions.update(off);
        ExamQuestion p = probe(null, null, t);
        OnePage<ExamQuestion> page = d(questions.list(p, 1, 2));
        // The count is 3, not 4, because the ABNORMAL question is left out of the list.
        assertEquals(3, page.getCount());
        // Page 1 with size 2 holds sorts 1 and 2, which are b and c.
        assertEquals(List.of(b.getId(), c.getId()), ids(page.getList()));
        ExamQuestion u = new ExamQuestion();
        u.setId(b.getId());
        u.setSort(9);
        d(questions.update(u));
        // With b's sort now 9, the order is c(2), a(3), b(9), so page 2 with size 2 holds only b.
        page = d(questions.list(probe(null, null, t), 2, 2));
        assertEquals(List.of(b.getId()), ids(page.getList()));
        // The update set only the sort; image and grade are unchanged.
        assertEquals(b.getImage(), page.getList().get(0).getImage());
        assertEquals(FOURTH, page.getList().get(0).getGrade());
        ExamQuestion byId = d(questions.getById(b.getId()));
        assertEquals(List.of(b.getImage(), 9), List.of(byId.getImage(), byId.getSort()));
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), questions.getById(null).getCode());
        OnePage<Map<String, Object>> types = d(questions.getQuestionType(probe(FOURTH, MATH, null)));
        assertEquals(types.getCount(), types.getList().size());
        // Each type row carries the type value under both the "type" and "id" keys.
        assertTrue(types.getList().stream().anyMatch(m -> (t + "").equals(String.valueOf(m.get("type"))) && (t + "").equals(String.valueOf(m.get("id")))));
        // An empty probe still succeeds, but returns null data.
        assertNull(d(questions.getQuestionType(new ExamQuestion())));
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), questions.list(null, 1, 10).getCode());
    }

    /** Answers A, B, C counted per question; answers updated and listed oldest first; a member's exam logs by phone, newest first. */
    @Test
    void statisticsAndLogsByPhone() {
        int t = type();
        String uid = uid();
        ExamQuestion q1 = question(THIRD, MATH, t, 1, null), q2 = question(THIRD, MATH, t, 2, null);
        // q1 gets two "A" answers from two users and one "B"; q2 gets one "C". Statistics count
        // the letters across all users.
        answer(uid, 1L, q1, "A", JudgeEnum.CORRECT, 1);
        answer(uid(), 1L, q1, "A", JudgeEnum.CORRECT, 1);
        answer(uid, 1L, q1, "B", JudgeEnum.MISTAKE, 0);
        answer(uid, 1L, q2, "C", JudgeEnum.CORRECT, 1);
        OnePage<StatisticsAnswerVO> s = d(results.statistics(probe(THIRD, MATH, t), 1, 10));
        // The rows follow question sort, q1 then q2, giving 2 A, 1 B, 0 C for q1 and a single C
        // for q2.
        assertEquals(List.of("2,1,0", "0,0,1"), s.getList().stream().map(v -> v.getAnswerA() + "," + v.getAnswerB() + "," + v.getAnswerC()).collect(Collectors.toList()));
        assertEquals(q1.getImage(), s.getList().get(0).getImage());
        // A probe with no grade is rejected.
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), results.statistics(probe(null, MATH, t), 1, 10).getCode());
        String v = uid();
        ExamMemberResult r1 = answer(v, 2L, q1, "A", JudgeEnum.CORRECT, 1), r2 = answer(v, 2L, q2, "B", JudgeEnum.CORRECT, 1);
        ExamMemberResult u = new ExamMemberResult();
        u.setId(r2.getId());
        u.setQuestionAnswer("C");
        // Moving r2's creation time back by 3600000 ms (one hour) makes it older than r1. The
        // listing below returns r2 first, which shows that update writes gmtCreated and that the
        // list sorts oldest first.
        u.setGmtCreated(new Date(System.currentTimeMillis() - 3600000));
        d(results.update(u));
        ExamMemberResult rp = new ExamMemberResult();
        rp.setUid(v);
        rp.setRequestId(2L);
        OnePage<ExamMemberResult> answers = d(results.list(rp, 1, 10));
        assertEquals(2, answers.getCount());
        assertEquals(List.of(r2.getId(), r1.getId()), ids(answers.getList()));
        assertEquals(List.of("C", q2.getId()), List.of(answers.getList().get(0).getQuestionAnswer(), answers.getList().get(0).getQuestionId()));
        assertEquals(1, ((OnePage<?>) d(results.list(rp, 1, 1))).getList().size());
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), results.list(null, 1, 10).getCode());
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), results.update(null).getCode());
        Member m = new Member();
        m.setUid(uid);
        m.setMobile(uid());
        memberRepo.save(m);
        // old is dated 86400000 ms (one day) back, while last gets no explicit time. The phone
        // lookup returns last first.
        ExamLog old = new ExamLog(), last = new ExamLog();
        old.setUid(uid);
        old.setGmtCreated(new Date(System.currentTimeMillis() - 86400000));
        last.setUid(uid);
        logRepo.save(old);
        logRepo.save(last);
        OnePage<ExamLog> page = d(logs.getByPhone(m.getMobile(), 1, 10));
        assertEquals(List.of(last.getId(), old.getId()), ids(page.getList()));
        // The phone on each log is filled from the member row that links the uid to the mobile.
        assertEquals(m.getMobile(), page.getList().get(1).getPhone());
        assertEquals(ApiCode.PARAMETER_ERROR.getCode(), logs.getByPhone(null, 1, 10).getCode());
        // A mobile that belongs to no member gives NOT_FOUND.
        assertEquals(ApiCode.NOT_FOUND.getCode(), logs.getByPhone(uid(), 1, 10).getCode());
    }
}
