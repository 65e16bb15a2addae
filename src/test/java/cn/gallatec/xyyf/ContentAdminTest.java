/*
 * Drives the admin services for banners, categories, category courses, coursewares, channels,
 * schedules, home feeds and questions against the database, checking each save, probe list and
 * partial update by reading rows back through the matching repository. Unique titles and codes
 * come from uid() and numeric keys from rnd(), so list probes on a title or code part return only
 * this test's rows. The home feed test reads what the push sent from PUSHED, and the question
 * tests compare stored URLs against the configured img and war prefixes.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.*;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.*;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.*;
import cn.gallatec.xyyf.vo.QuestionReqVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import stub.BaiduFeedStub;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import static cn.gallatec.xyyf.enums.BaseStatusEnum.ABNORMAL;
import static cn.gallatec.xyyf.enums.BaseStatusEnum.NORMAL;
import static cn.gallatec.xyyf.enums.NodeTypeEnum.*;
import static cn.gallatec.xyyf.result.ApiCode.*;
import static org.junit.jupiter.api.Assertions.*;

class ContentAdminTest extends BaseTest {
    @Autowired BannerService banners;
    @Autowired BannerRepository bannerRepo;
    @Autowired CategoryService categories;
    @Autowired CategoryRepository categoryRepo;
    @Autowired CategoryCourseService catCourses;
    @Autowired CategoryCourseRepository catCourseRepo;
    @Autowired CategoryCourseWareService wares;
    @Autowired ChannelService channels;
    @Autowired ChannelRepository channelRepo;
    @Autowired ScheduleService schedules;
    @Autowired ScheduleRepository scheduleRepo;
    @Autowired ScheduleWareRepository scheduleWareRepo;
    @Autowired HomeFeedService feeds;
    @Autowired HomeFeedResourceRepository resourceRepo;
    @Autowired QuestionService questions;
    /**
     * Prefix added to stored image file names; the question tests expect img + a.png.
     */
    @Value("${iaas.png.order.url}") String img;
    /**
     * Prefix added to stored analysis audio names, as in war + 2.mp3.
     */
    @Value("${iaas.war.order.url}") String war;
    /**
     * Partner value that the feed push must place in its JSON.
     */
    @Value("${baidu.home.feed.push.partner}") String partner;

    /**
     * The cast throws ClassCastException if the data is not a OnePage; the element type T is not
     * checked until an element is used.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(ApiResult<?> r) {
        return ((OnePage<T>) r.getData()).getList();
    }

    /**
     * Keeps list order, so comparing against List.of(...) checks both membership and order.
     */
    static List<Long> ids(List<? extends BaseEntity> l) {
        return l.stream().map(BaseEntity::getId).collect(Collectors.toList());
    }

    /**
     * nextInt(origin, bound) excludes the bound, giving values from 1,000,000 up to
     * Integer.MAX_VALUE - 1, used as classify and course ids that other rows are unlikely to
     * share.
     */
    static int rnd() {
        return ThreadLocalRandom.current().nextInt(1_000_000, Integer.MAX_VALUE);
    }

    /** Banners: save starts ABNORMAL, list finds it, update writes only the given fields. */
    @Test
    void banners() {
        int c = rnd();
        Banner b = new Banner();
        b.setClassify(c);
        b.setSort(3);
        b.setStatus(NORMAL);
        // The service returns the saved entity as untyped data, hence the cast to read the
        // generated id.
        Long id = ((Banner) banners.save(b).getData()).getId();
        Banner p = new Banner();
        p.setClassify(c);
        List<Banner> l = rows(banners.list(p, 1, 10));
        assertEquals(List.of(id), ids(l));
        assertEquals(ABNORMAL, l.get(0).getStatus());
        assertNotNull(l.get(0).getGmtCreated());
        Banner u = new Banner();
        u.setId(id);
        u.setStatus(NORMAL);
        // The patch carries only id and status; sort 3 and classify must survive it, as checked
        // below.
        assertTrue(banners.update(u).getSuccess());
        Banner s = bannerRepo.find(id);
        assertEquals(NORMAL, s.getStatus());
        assertEquals(3, s.getSort());
        assertEquals(c, s.getClassify());
    }

    /** Categories: save is NORMAL, list matches a title part in sort order, update keeps other fields. */
    @Test
    void categories() {
        String t = uid();
        Category a = new Category(), b = new Category();
        a.setTitle(t + "a");
        a.setSort(5);
        // a is given type 7 and ABNORMAL; save replaces the status with NORMAL but keeps type 7
        // for the check at the end.
        a.setType(7);
        a.setStatus(ABNORMAL);
        // The part t sits at the end of this title and at the start of a's, so the list probe
        // matches a part anywhere in the title.
        b.setTitle("x" + t);
        b.setSort(1);
        categories.save(a);
        categories.save(b);
        Category p = new Category();
        p.setTitle(t);
        List<Category> l = rows(categories.list(p, 1, 10));
        // Sort 1 before sort 5 gives b then a, the reverse of save order.
        assertEquals(List.of(b.getId(), a.getId()), ids(l));
        assertEquals(NORMAL, l.get(1).getStatus());
        Category u = new Category();
        u.setId(a.getId());
        // Zero is written rather than treated as missing; only null fields are skipped.
        u.setSort(0);
        categories.update(u);
        Category s = categoryRepo.find(a.getId());
        assertEquals(0, s.getSort());
        assertEquals(t + "a", s.getTitle());
        assertEquals(7, s.getType());
    }

    /** Category courses: save is NORMAL, list by title part, update changes status only. */
    @Test
    void categoryCourses() {
        String t = uid();
        CategoryCourse c = new CategoryCourse();
        c.setTitle(t);
        c.setCategoryId(9L);
        c.setSort(2);
        c.setStatus(ABNORMAL);
        catCourses.save(c);
        CategoryCourse p = new CategoryCourse();
        // uid() is t plus 16 hex digits, so substring(4) is the last 13 characters, a part of the
        // title.
        p.setTitle(t.substring(4));
        List<CategoryCourse> l = rows(catCourses.list(p, 1, 10));
        assertEquals(List.of(c.getId()), ids(l));
        assertEquals(NORMAL, l.get(0).getStatus());
        CategoryCourse u = new CategoryCourse();
        u.setId(c.getId());
        u.setStatus(ABNORMAL);
        // Unlike save, update keeps the ABNORMAL it is given.
        catCourses.update(u);
        CategoryCourse s = catCourseRepo.find(c.getId());
        assertEquals(ABNORMAL, s.getStatus());
        assertEquals(t, s.getTitle());
        assertEquals(9L, s.getCategoryId());
    }

    /**
     * Relies on save writing the generated id back into w, since callers read getId() from the
     * object returned here.
     */
    CategoryCourseWare ware(long course, String title, int sort) {
        CategoryCourseWare w = new CategoryCourseWare();
        w.setCourseId(course);
        w.setTitle(title);
        w.setSort(sort);
        w.setPlayUrl("p" + title);
        wares.save(w);
        return w;
    }

    /** Coursewares: list by title part in sort order; an update to ABNORMAL drops a ware from courseWare. */
    @Test
    void courseWares() {
        String t = uid();
        long course = rnd();
        // Saved in order a, b, c with sorts 2, 1, 3, so the sorted list gives b, a, c.
        CategoryCourseWare a = ware(course, t + "a", 2), b = ware(course, t + "b", 1), c = ware(course, t + "c", 3);
        CategoryCourseWare p = new CategoryCourseWare();
        p.setTitle(t);
        assertEquals(List.of(b.getId(), a.getId(), c.getId()), ids(rows(wares.list(p, 1, 10))));
        CategoryCourseWare u = new CategoryCourseWare();
        u.setId(b.getId());
        u.setStatus(ABNORMAL);
        // Wares saved without a status are still listed by courseWare; setting b to ABNORMAL
        // removes it, leaving a then c.
        wares.update(u);
        List<CategoryCourseWare> l = wares.courseWare(course).getData();
        assertEquals(List.of(a.getId(), c.getId()), ids(l));
        assertEquals("p" + t + "a", l.get(0).getPlayUrl());
    }

    /** Channels: findByCode, listPage by code and name parts, update, list. */
    @Test
    void channels() {
        String code = uid();
        Channel ch = new Channel();
        ch.setCode(code);
        ch.setName("n" + code);
        ch.setStatus(NORMAL);
        channelRepo.save(ch);
        assertEquals(ch.getId(), channels.findByCode(code).getData().getId());
        // An unknown code gives null data, while the blank code below is refused with
        // PARAMETER_ERROR.
        assertNull(channels.findByCode(uid()).getData());
        assertEquals(PARAMETER_ERROR.getCode(), channels.findByCode(" ").getCode());
        Channel p = new Channel();
        p.setCode(code.substring(3));
        // name is n + code, so code.substring(1, 9) lies inside it; the code part and the name
        // part must both match.
        p.setName(code.substring(1, 9));
        assertEquals(List.of(ch.getId()), ids(rows(channels.listPage(p, 1, 10))));
        Channel u = new Channel();
        u.setId(ch.getId());
        u.setName("m" + code);
        assertTrue(channels.update(u).getSuccess());
        // list() returns every channel, so this one is found by its new name, unchanged code and
        // NORMAL status.
        assertTrue(channels.list().getData().stream()
                .anyMatch(c -> ("m" + code).equals(c.getName()) && code.equals(c.getCode()) && c.getStatus() == NORMAL));
    }

    /** Schedules: list by title part, update, then its wares listed and updated. */
    @Test
    void schedules() {
        String t = uid();
        Schedule s = new Schedule();
        s.setTitle(t);
        s.setGrade(cn.gallatec.xyyf.enums.GradeEnum.THIRD);
        s.setWeekSeq(2);
        schedules.save(s);
        Schedule p = new Schedule();
        p.setTitle(t.substring(3));
        assertEquals(List.of(s.getId()), ids(rows(schedules.list(p, 1, 10))));
        Schedule u = new Schedule();
        u.setId(s.getId());
        u.setWeekSeq(5);
        schedules.update(u);
        Schedule st = scheduleRepo.find(s.getId());
        assertEquals(5, st.getWeekSeq());
        assertEquals(cn.gallatec.xyyf.enums.GradeEnum.THIRD, st.getGrade());
        ScheduleWare w = new ScheduleWare();
        w.setScheduleId(s.getId());
        w.setUrl("u1");
        w.setSort(1);
        // Saved straight through the repository; the service is used here only to list and update
        // wares.
        scheduleWareRepo.save(w);
        ScheduleWare q = new ScheduleWare();
        q.setScheduleId(s.getId());
        assertEquals(List.of(w.getId()), ids(schedules.scheduleWareList(q).getData()));
        ScheduleWare uw = new ScheduleWare();
        uw.setId(w.getId());
        uw.setUrl("u2");
        // The patch lacks scheduleId, yet the returned ware carries it, so updateScheduleWare
        // returns the merged row.
        ScheduleWare r = schedules.updateScheduleWare(uw).getData();
        assertEquals(s.getId(), r.getScheduleId());
        assertEquals("u2", scheduleWareRepo.find(w.getId()).getUrl());
    }

    HomeFeedResource res(Long feed, String title, int sort) {
        HomeFeedResource r = new HomeFeedResource();
        r.setHomeFeedId(feed);
        r.setTitle(title);
        r.setSort(sort);
        r.setLinkClick("app://" + title);
        return (HomeFeedResource) feeds.saveResource(r).getData();
    }

    /** Home feed: push reaches the Baidu stand-in signed, resources in sort order; list, updates, resourceList. */
    @Test
    void homeFeed() {
        String t = uid();
        HomeFeed f = new HomeFeed();
        f.setTitle(t);
        f.setHint("h");
        Long id = ((HomeFeed) feeds.save(f).getData()).getId();
        // r2 is saved before r1, but the push lists resources by sort, so r1 comes first.
        HomeFeedResource r2 = res(id, "r2", 2), r1 = res(id, "r1", 1);
        assertTrue(feeds.push(id).getSuccess());
        // This feed's push is picked out of PUSHED by resource_id, which carries the feed id;
        // orElseThrow fails the test when nothing was pushed for it.
        JSONObject j = BaiduFeedStub.PUSHED.stream().filter(o -> id.equals(o.getLong("resource_id"))).findFirst().orElseThrow();
        assertEquals(t, j.getString("title"));
        assertEquals(partner, j.getString("partner"));
        JSONArray li = j.getJSONArray("list_info");
        assertEquals(2, li.size());
        assertEquals("r1", li.getJSONObject(0).getString("title"));
        // The second entry's index is 2, matching r2's sort.
        assertEquals(2, li.getJSONObject(1).getIntValue("index"));
        assertEquals("app://r2", li.getJSONObject(1).getJSONObject("url").getString("applink"));
        // A feed id that does not exist returns the NOT_RESOURSE code.
        assertEquals(NOT_RESOURSE.getCode(), feeds.push(-1L).getCode());
        HomeFeed p = new HomeFeed();
        p.setTitle(t);
        assertEquals(List.of(id), ids(rows(feeds.list(p, 1, 10))));
        HomeFeed u = new HomeFeed();
        u.setId(id);
        u.setHint("h2");
        // update returns the merged feed, keeping the title that the patch left null.
        HomeFeed g = (HomeFeed) feeds.update(u).getData();
        assertEquals(t, g.getTitle());
        assertEquals("h2", g.getHint());
        HomeFeedResource rp = new HomeFeedResource();
        rp.setHomeFeedId(id);
        // Compared as sets, since the order of resourceList is not checked here.
        assertEquals(Set.of(r1.getId(), r2.getId()), Set.copyOf(ids(rows(feeds.resourceList(rp, 1, 10)))));
        HomeFeedResource ur = new HomeFeedResource();
        ur.setId(r1.getId());
        ur.setWidth(300);
        feeds.updateResource(ur);
        HomeFeedResource sr = resourceRepo.find(r1.getId());
        assertEquals(300, sr.getWidth());
        assertEquals("r1", sr.getTitle());
    }

    /** Questions: PREPARE save prefixes image and analysis and builds options; list by code part; update keeps one prefix; getById. */
    @Test
    void questions() {
        String code = uid();
        QuestionReqVO v = new QuestionReqVO();
        v.setCode(code);
        v.setNodeType(PREPARE);
        v.setType(cn.gallatec.xyyf.enums.QuestionTypeEnum.PICTURE);
        // A bare file name; save adds the img prefix here and the war prefix to the analysis audio
        // names.
        v.setImage("a.png");
        v.setOptionsA("x");
        v.setOptionsB("y");
        v.setAnalysisA("1.mp3");
        v.setAnalysisB("2.mp3");
        v.setContent("c1");
        Long id = ((Question) questions.save(v).getData()).getId();
        Question p = new Question();
        p.setCode(code.substring(4));
        List<Question> l = rows(questions.list(p, 1, 10));
        assertEquals(List.of(id), ids(l));
        Question s = l.get(0);
        assertEquals(img + "a.png", s.getImage());
        assertEquals(war + "2.mp3", s.getAnalysisB());
        // optionsA and optionsB end up as keys A and B of a JSON object in options.
        assertEquals("y", JSON.parseObject(s.getOptions()).getString("B"));
        QuestionReqVO u = new QuestionReqVO();
        u.setId(id);
        u.setNodeType(SCHOOL_STUDY);
        u.setType(cn.gallatec.xyyf.enums.QuestionTypeEnum.PICTURE);
        // The image passed back already has its prefix, and the stored value must not gain a
        // second one.
        u.setImage(s.getImage());
        // code and analysisA are left null in this update, so their stored values must remain.
        u.setContent("c2");
        assertTrue(questions.update(u).getSuccess());
        Question g = (Question) questions.getById(id).getData();
        assertEquals("c2", g.getContent());
        assertEquals(img + "a.png", g.getImage());
        assertEquals(code, g.getCode());
        assertEquals(war + "1.mp3", g.getAnalysisA());
        u.setContent("c3");
        // save with an existing id returns null data, and content stays c2.
        assertNull(questions.save(u).getData());
        assertEquals("c2", ((Question) questions.getById(id).getData()).getContent());
    }

    /** REVIEW questions: comments become text/img JSON, features img entries then text then audio. */
    @Test
    void reviewQuestionJson() {
        QuestionReqVO v = new QuestionReqVO();
        v.setCode(uid());
        v.setNodeType(REVIEW);
        // With commentType PICTURE, each comment is stored as a JSON object whose img holds the
        // prefixed file name.
        v.setCommentType(cn.gallatec.xyyf.enums.CommentTypeEnum.PICTURE);
        v.setCommentA("c.png");
        // Already prefixed: the stored img equals this value, not a doubled prefix.
        v.setCommentB(img + "d.png");
        // Split on |, f1 and f2 become the first two feature entries, then txt, then au, four in
        // all.
        v.setFeatureImg("f1.png|f2.png");
        v.setFeatureText("txt");
        v.setFeatureAudio("au");
        Long id = ((Question) questions.save(v).getData()).getId();
        Question q = (Question) questions.getById(id).getData();
        assertEquals(img + "c.png", JSON.parseObject(q.getCommentA()).getString("img"));
        assertEquals(img + "d.png", JSON.parseObject(q.getCommentB()).getString("img"));
        JSONArray f = JSON.parseArray(q.getFeature());
        assertEquals(4, f.size());
        assertEquals(img + "f2.png", f.getJSONObject(1).getString("img"));
        assertEquals("txt", f.getJSONObject(2).getString("text"));
        assertEquals("au", f.getJSONObject(3).getString("audio"));
        QuestionReqVO bad = new QuestionReqVO();
        bad.setNodeType(REVIEW);
        bad.setType(cn.gallatec.xyyf.enums.QuestionTypeEnum.PICTURE);
        // A REVIEW request with no code, comments or features fails with UNKNOWN_ERROR.
        assertEquals(UNKNOWN_ERROR.getCode(), questions.save(bad).getCode());
    }
}
