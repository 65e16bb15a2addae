/*
 * Tests the content administration services for courses, lessons, lesson steps, wares and
 * recommendations, running through the Spring context that BaseTest sets up. Each test builds
 * entities with the static builders here. Some are saved through the service under test and some
 * straight through a repository, which skips service checks. All are then read back through one or
 * both. Results arrive as ApiResult objects, and rows, data and ids unwrap them so assertions can
 * compare lists of ids in order. Searches filter by codes from uid() or by a newly saved course
 * id, so assertions see only rows made in the same test.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.*;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.*;
import cn.gallatec.xyyf.vo.WareLinkContentVO;
import cn.gallatec.xyyf.vo.WareQuestionListVO;
import cn.gallatec.xyyf.vo.WareReq;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static cn.gallatec.xyyf.enums.BaseStatusEnum.*;
import static cn.gallatec.xyyf.enums.FreeEnum.*;
import static cn.gallatec.xyyf.enums.GradeEnum.*;
import static cn.gallatec.xyyf.enums.WareTypeEnum.*;
import static cn.gallatec.xyyf.result.ApiCode.*;
import static org.junit.jupiter.api.Assertions.*;

class LessonAdminTest extends BaseTest {
    @Autowired CmsCourseService courses;
    @Autowired CourseRepository courseRepo;
    @Autowired CmsLessonService lessons;
    @Autowired LessonRepository lessonRepo;
    @Autowired LessonStepWareRepository stepRepo;
    @Autowired CmsLessonStepService steps;
    @Autowired WareRepository wareRepo;
    @Autowired QuestionRepository questionRepo;
    @Autowired CmsCourseRecommendService recs;
    @Autowired CourseRecommendRepository recRepo;
    @Autowired CmsCourseWeekRecommendService weeks;
    @Autowired CourseWeekRecommendRepository weekRepo;

    /**
     * This is an unchecked cast, so callers must pass only results of paged list calls, whose data
     * is a OnePage; any other payload throws ClassCastException here.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(ApiResult<?> r) {
        return ((OnePage<T>) r.getData()).getList();
    }

    /**
     * Casts the payload to whatever type the assignment expects, so a wrong type fails only where
     * the value is first used as that type.
     */
    @SuppressWarnings("unchecked")
    static <T> T data(ApiResult<?> r) {
        return (T) r.getData();
    }

    /**
     * Keeps the order of the input list, so comparing against List.of(...) also checks ordering.
     */
    static List<Long> ids(List<? extends BaseEntity> l) {
        return l.stream().map(BaseEntity::getId).collect(Collectors.toList());
    }

    /**
     * Builds a course with every field filled. courses() shows that blanking just the price turns
     * a save into PARAMETER_ERROR, so these values are what keep service saves valid.
     */
    static Course course(String code) {
        Course c = new Course();
        c.setCode(code);
        c.setTitle("T" + code);
        c.setIcon("i");
        c.setRecommendIcon("r");
        c.setGrade(SECOND);
        c.setPrice("9.9");
        c.setSort(1);
        c.setCategory(cn.gallatec.xyyf.enums.CategoryEnum.MATH);
        return c;
    }

    /**
     * Saves through the repository rather than CmsCourseService, so no service validation and no
     * default status apply.
     */
    Course newCourse() {
        return courseRepo.save(course(uid()));
    }

    /**
     * Leaves status unset. lessons() shows that saveLesson stores NORMAL, while a lesson saved
     * straight through lessonRepo keeps whatever status it was given.
     */
    static Lesson lesson(Long course, String code, int sort) {
        Lesson l = new Lesson();
        l.setCourseId(course);
        l.setCode(code);
        l.setTitle("L" + code);
        l.setSort(sort);
        l.setIsFree(CHARGE);
        return l;
    }

    /** Courses: saveCourse stores NORMAL and refuses a used code or a blank field; listCourse, getCourse, updateCourse, list. */
    @Test
    void courses() {
        String code = uid();
        Course c = course(code);
        // The status is ABNORMAL here, yet NORMAL is read back below, which shows that saveCourse
        // overwrites it.
        c.setStatus(ABNORMAL);
        // A successful save fills the id into c itself, and that id is used in the checks below.
        assertTrue(courses.saveCourse(c).getSuccess());
        // Saving a second course with the same code is refused with PARAMETER_ERROR.
        assertEquals(PARAMETER_ERROR.getCode(), courses.saveCourse(course(code)).getCode());
        Course m = course(uid());
        m.setPrice("");
        assertEquals(PARAMETER_ERROR.getCode(), courses.saveCourse(m).getCode());
        Course p = new Course();
        // Dropping the first three characters of the code still finds the course, so listCourse
        // matches on part of the code rather than the whole.
        p.setCode(code.substring(3));
        List<Course> l = rows(courses.listCourse(p, 1, 10));
        assertEquals(List.of(c.getId()), ids(l));
        assertEquals(NORMAL, l.get(0).getStatus());
        Course u = new Course();
        u.setId(c.getId());
        u.setTitle("N" + code);
        // Only id and title are sent, and the unchanged price read back below shows that fields
        // left null keep their stored values.
        assertTrue(courses.updateCourse(u).getSuccess());
        Course g = data(courses.getCourse(c.getId()));
        assertEquals("N" + code, g.getTitle());
        assertEquals("9.9", g.getPrice());
        // Id -1 never exists, so both update and get answer NOT_RESOURSE.
        u.setId(-1L);
        assertEquals(NOT_RESOURSE.getCode(), courses.updateCourse(u).getCode());
        assertEquals(NOT_RESOURSE.getCode(), courses.getCourse(-1L).getCode());
        Course q = new Course();
        q.setCode(code);
        // list returns a plain list rather than a OnePage, and the full code matches exactly one
        // row, which holds the updated title.
        List<Course> all = data(courses.list(q));
        assertEquals("N" + code, all.get(0).getTitle());
        assertEquals(1, all.size());
    }

    /** Lessons: saveLesson with its five default steps, listLesson, getLesson, updateLesson, list with the recommended flag, channel free flags. */
    @Test
    void lessons() {
        Long cid = newCourse().getId();
        String t = uid();
        // a has sort 2 and b has sort 1, so any list ordered by sort puts b first even though a
        // was saved first.
        Lesson a = lesson(cid, t + "a", 2), b = lesson(cid, t + "b", 1);
        assertTrue(lessons.saveLesson(a).getSuccess());
        assertTrue(lessons.saveLesson(b).getSuccess());
        // A code already used in the course is refused, and so is a course id with no course
        // behind it.
        assertEquals(PARAMETER_ERROR.getCode(), lessons.saveLesson(lesson(cid, t + "a", 3)).getCode());
        assertEquals(PARAMETER_ERROR.getCode(), lessons.saveLesson(lesson(-1L, uid(), 3)).getCode());
        // Each saved lesson gets five step rows. The key joins type, sort and code, so REVIEW1null
        // means a REVIEW step at sort 1 with no code.
        assertEquals(Set.of("PREPARE1ASK", "PREPARE2INTERACTIVE", "PREPARE4PREPARE_PROMPT", "REVIEW1null", "REVIEW2null"),
                stepRepo.getByLessonId(a.getId()).stream().map(s -> "" + s.getType() + s.getSort() + s.getCode()).collect(Collectors.toSet()));
        assertEquals(List.of(b.getId(), a.getId()), ids(data(lessons.listLesson(cid))));
        // A course with no lessons answers NOT_RESOURSE rather than an empty list.
        assertEquals(NOT_RESOURSE.getCode(), lessons.listLesson(newCourse().getId()).getCode());
        Lesson u = new Lesson();
        u.setId(a.getId());
        u.setTitle("new");
        assertTrue(lessons.updateLesson(u).getSuccess());
        Lesson g = data(lessons.getLesson(a.getId()));
        assertEquals("new", g.getTitle());
        // lesson() set no status, so the NORMAL seen here comes from saveLesson.
        assertEquals(NORMAL, g.getStatus());
        u.setId(-1L);
        assertEquals(NOT_RESOURSE.getCode(), lessons.updateLesson(u).getCode());
        // Both lessons are saved as recommended for the same course, a first and then b.
        for (Lesson r : List.of(a, b)) {
            CourseRecLesson rec = new CourseRecLesson();
            rec.setCourseId(cid);
            rec.setLessonId(r.getId());
            rec.setStatus(NORMAL);
            assertTrue(lessons.saveRecommend(rec).getSuccess());
        }
        Lesson p = new Lesson();
        p.setCourseId(cid);
        // The shared prefix t matches the codes of both a and b.
        p.setCode(t);
        List<Lesson> l = rows(lessons.list(p, 1, 10));
        assertEquals(List.of(b.getId(), a.getId()), ids(l));
        // Both lessons were saved as recommendations, yet only b, the one saved last, comes back
        // flagged true.
        assertEquals(List.of(true, false), l.stream().map(Lesson::getRecommend).collect(Collectors.toList()));
        String ch = uid();
        // The same lesson and channel get CHARGE and then FREE, and the later call is the one that
        // sticks.
        for (var free : List.of(CHARGE, FREE)) {
            ChannelLessonInfo i = new ChannelLessonInfo();
            i.setChannel(ch);
            i.setLessonId(a.getId());
            i.setFree(free);
            lessons.updateLessonFree(i);
        }
        List<Lesson> cl = lessons.channelListLesson(cid, ch).getData();
        // The result is in sort order: b has no channel setting and keeps its CHARGE, while a
        // shows the FREE set last.
        assertEquals(List.of(CHARGE, FREE), cl.stream().map(Lesson::getIsFree).collect(Collectors.toList()));
        // This lesson is saved through the repository as ABNORMAL, and the count of 2 below shows
        // that list leaves it out.
        Lesson off = lesson(cid, t + "c", 3);
        off.setStatus(ABNORMAL);
        lessonRepo.save(off);
        p = new Lesson();
        p.setCourseId(cid);
        assertEquals(2, ((OnePage<?>) data(lessons.list(p, 1, 10))).getCount());
    }

    Question question(String opt) {
        Question q = new Question();
        q.setCode(uid());
        q.setOptions("{\"A\":\"" + opt + "\"}");
        return questionRepo.save(q);
    }

    Ware ware(cn.gallatec.xyyf.enums.WareTypeEnum type, String list, String cross) {
        Ware w = new Ware();
        w.setType(type);
        w.setVideo("v.mp4");
        w.setQuestionList(list);
        w.setCrossQuestion(cross);
        return wareRepo.save(w);
    }

    /** Steps and wares: save and update a step; getWare builds ASK lists, INTERACTIVE timed questions and VIDEO; getById splits crossQuestion. */
    @Test
    void stepsAndWares() {
        Long lid = lessonRepo.save(lesson(newCourse().getId(), uid(), 1)).getId();
        LessonStepWare s = new LessonStepWare();
        s.setLessonId(lid);
        s.setTitle("t");
        s.setSort(3);
        // The save fills in the id of s, which the partial update below relies on.
        assertTrue(steps.save(s).getSuccess());
        LessonStepWare u = new LessonStepWare();
        u.setId(s.getId());
        // Only the ware id is sent. The title still reading t afterwards shows that update keeps
        // fields left null, and the step can then be found by lesson and ware.
        u.setWareId(77L);
        assertTrue(steps.update(u).getSuccess());
        assertEquals("t", stepRepo.getByLessonIdAndWareId(lid, 77L).getTitle());
        u.setId(-1L);
        assertEquals(NOT_RESOURSE.getCode(), steps.update(u).getCode());
        // A missing step through getById answers DATA_ERROR, not the NOT_RESOURSE that update
        // gives.
        assertEquals(DATA_ERROR.getCode(), steps.getById(-1L).getCode());
        Question q1 = question("o1"), q2 = question("o2");
        // An ASK ware lists question ids separated by commas. getWare returns those questions in
        // the same order, each with its options JSON parsed into a map keyed by option letter.
        WareLinkContentVO v = data(steps.getWare(ware(ASK, q1.getId() + "," + q2.getId(), null).getId()));
        assertEquals(ASK, v.getWareTypeEnum());
        assertEquals(List.of(q1.getId(), q2.getId()), v.getQuestionList().stream().map(WareQuestionListVO::getTarget).collect(Collectors.toList()));
        assertEquals("o2", v.getQuestionList().get(1).getOptions().get("A"));
        // A single id with no question behind it (-5) makes getWare fail with DATA_ERROR for the
        // whole ware.
        assertEquals(DATA_ERROR.getCode(), steps.getWare(ware(TEXT, q1.getId() + ",-5", null).getId()).getCode());
        // Builds a JSON array of question and time objects, e.g. {"question":"<q1
        // id>","time":"5"}, in the order q1 at 5, q2 at 9, q1 at 12.
        String cross = "[" + List.of(q1.getId() + "\",\"time\":\"5", q2.getId() + "\",\"time\":\"9", q1.getId() + "\",\"time\":\"12")
                .stream().map(x -> "{\"question\":\"" + x + "\"}").collect(Collectors.joining(",")) + "]";
        Long wid = ware(INTERACTIVE, null, cross).getId();
        // For an INTERACTIVE ware the cross list keeps the array order and pairs each time with
        // its resolved question, and the same question may appear twice.
        v = data(steps.getWare(wid));
        assertEquals("v.mp4", v.getVideoUrl());
        assertEquals("9", v.getCross().get(1).getTime());
        assertEquals(q2.getId(), v.getCross().get(1).getWareQuestionListVO().getTarget());
        assertEquals("o1", v.getCross().get(2).getWareQuestionListVO().getOptions().get("A"));
        // getById spreads the same array over numbered fields: entry three gives time3 as 12, and
        // entry two gives videoQuestion2 as q2's id in text form.
        WareReq r = data(steps.getById(wid));
        assertEquals("12", r.getTime3());
        assertEquals(q2.getId().toString(), r.getVideoQuestion2());
        v = data(steps.getWare(ware(VIDEO, null, null).getId()));
        assertEquals(VIDEO, v.getWareTypeEnum());
        assertEquals("v.mp4", v.getVideoUrl());
    }

    /** Recommendations: save, list with course and lesson titles, update, delete; week recommendations list and update. */
    @Test
    void recommendations() {
        Course c = newCourse();
        Lesson l = lessonRepo.save(lesson(c.getId(), uid(), 1));
        CourseRecommend r = new CourseRecommend();
        r.setCourseId(c.getId());
        r.setLessonId(l.getId());
        r.setGrade(FIRST);
        r.setSort(1);
        // The save fills in the id of r, which the list and update checks compare against.
        assertTrue(recs.save(r).getSuccess());
        CourseRecommend p = new CourseRecommend();
        p.setCourseId(c.getId());
        // The list carries the course and lesson titles, joined in, not just their ids.
        List<CourseRecommend> rl = rows(recs.list(p, 1, 10));
        assertEquals(List.of(r.getId()), ids(rl));
        assertEquals(c.getTitle(), rl.get(0).getCourseTitle());
        assertEquals(l.getTitle(), rl.get(0).getLessonTitle());
        CourseRecommend u = new CourseRecommend();
        u.setId(r.getId());
        u.setSort(4);
        // Only sort is sent, and the lesson id read back afterwards shows that the other fields
        // stay.
        assertTrue(recs.update(u).getSuccess());
        assertEquals(4, recRepo.find(r.getId()).getSort());
        assertEquals(l.getId(), recRepo.find(r.getId()).getLessonId());
        u.setId(-1L);
        assertEquals(NOT_RESOURSE.getCode(), recs.update(u).getCode());
        CourseRecommend r2 = new CourseRecommend();
        r2.setCourseId(c.getId());
        r2.setLessonId(l.getId());
        // r2 has no grade and no sort, and it still saves.
        assertTrue(recs.save(r2).getSuccess());
        // After r is deleted only r2 is listed, and deleting r a second time gives NOT_RESOURSE.
        assertTrue(recs.delete(r.getId()).getSuccess());
        assertEquals(List.of(r2.getId()), ids(rows(recs.list(p, 1, 10))));
        assertEquals(NOT_RESOURSE.getCode(), recs.delete(r.getId()).getCode());
        CourseWeekRecommend w = new CourseWeekRecommend();
        w.setCourseId(c.getId());
        w.setLessonId(l.getId());
        w.setGrade(THIRD);
        w.setWeekSeq(3);
        // Week recommendations are saved straight through the repository, and the service is used
        // only to list and update them.
        weekRepo.save(w);
        CourseWeekRecommend wp = new CourseWeekRecommend();
        wp.setCourseId(c.getId());
        List<CourseWeekRecommend> wl = rows(weeks.list(wp, 1, 10));
        assertEquals(List.of(w.getId()), ids(wl));
        assertEquals(c.getTitle(), wl.get(0).getCourseTitle());
        assertEquals(l.getTitle(), wl.get(0).getLessonTitle());
        CourseWeekRecommend wu = new CourseWeekRecommend();
        wu.setId(w.getId());
        wu.setWeekSeq(4);
        // Only weekSeq is sent, so it changes to 4 while the grade stays THIRD.
        assertTrue(weeks.update(wu).getSuccess());
        assertEquals(4, weekRepo.find(w.getId()).getWeekSeq());
        assertEquals(THIRD, weekRepo.find(w.getId()).getGrade());
        wu.setId(-1L);
        assertEquals(NOT_RESOURSE.getCode(), weeks.update(wu).getCode());
    }
}
