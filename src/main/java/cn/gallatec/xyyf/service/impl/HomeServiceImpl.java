/*
 * Assembles the home screen for one user and grade from many repositories and Redis, and keeps
 * per-user Redis markers that drive unread-message and new-course flags. home gathers banners, the
 * day's study item with the user's record, up to two upcoming races, the current week's schedule
 * wares, home categories, recommended lessons, messages and new-course flags into one HomeVO.
 * refreshMessageCount and refreshCourseCount store the current time in milliseconds under the same
 * keys that home later reads, so calling them resets the matching unread or new state.
 * updateStudyRecord inserts a user's answer for a daily study item, or updates it if a record
 * already exists.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.entity.NHomeCategory;
import cn.gallatec.xyyf.entity.Schedule;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.entity.StudyRecord;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.BannerRepository;
import cn.gallatec.xyyf.repository.CardBannerRepository;
import cn.gallatec.xyyf.repository.CategoryCourseRepository;
import cn.gallatec.xyyf.repository.CategoryRepository;
import cn.gallatec.xyyf.repository.CourseRecommendRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.CourseWeekRecommendRepository;
import cn.gallatec.xyyf.repository.DailyStudyRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.MemberStudyLogRepository;
import cn.gallatec.xyyf.repository.MessageRepository;
import cn.gallatec.xyyf.repository.NCategoryItemRepository;
import cn.gallatec.xyyf.repository.NCategoryRecordRepository;
import cn.gallatec.xyyf.repository.NCategoryRepository;
import cn.gallatec.xyyf.repository.NHomeCategoryRepository;
import cn.gallatec.xyyf.repository.ScheduleRepository;
import cn.gallatec.xyyf.repository.ScheduleWareRepository;
import cn.gallatec.xyyf.repository.StudyRecordRepository;
import cn.gallatec.xyyf.repository.kt.KTRaceRepository;
import cn.gallatec.xyyf.repository.kt.KTSubscribeRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.HomeService;
import cn.gallatec.xyyf.service.LessonService;
import cn.gallatec.xyyf.service.MemberReportService;
import cn.gallatec.xyyf.service.MessageService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.CurrentWeekUtil;
import cn.gallatec.xyyf.util.EncryptUtils;
import cn.gallatec.xyyf.vo.Home;
import cn.gallatec.xyyf.vo.HomeVO;
import cn.gallatec.xyyf.vo.LessonListVO;
import cn.gallatec.xyyf.vo.NCategoryVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class HomeServiceImpl implements HomeService {

    @Autowired
    CourseRepository courseRepository;
    @Autowired
    MemberStudyLogRepository studyLogRepository;
    @Autowired
    MemberRepository memberRepository;
    @Autowired
    CourseRecommendRepository courseRecommendRepository;

    @Autowired
    MessageService messageService;

    @Autowired
    MemberReportService memberReportService;

    @Autowired
    private KTRaceRepository ktRaceRepository;
    @Autowired
    private KTSubscribeRepository ktSubscribeRepository;
    @Autowired
    private ScheduleRepository scheduleRepository;
    @Autowired
    private ScheduleWareRepository scheduleWareRepository;
    @Autowired
    private BannerRepository bannerRepository;
    @Autowired
    private NHomeCategoryRepository nHomeCategoryRepository;
    @Autowired
    private NCategoryRepository nCategoryRepository;
    @Autowired
    private NCategoryRecordRepository nCategoryRecordRepository;
    @Autowired
    private NCategoryItemRepository nCategoryItemRepository;
    @Autowired
    LessonService lessonService;


    @Autowired
    private UserRepo userRepo;
    @Autowired
    MessageRepository messageRepository;

    @Autowired
    CourseWeekRecommendRepository courseWeekRecommendRepository;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @Autowired
    private CategoryRepository categoryRepository;
    @Autowired
    private CategoryCourseRepository categoryCourseRepository;
    @Autowired
    private CardBannerRepository cardBannerRepository;
    @Autowired
    private DailyStudyRepository dailyStudyRepository;
    @Autowired
    private StudyRecordRepository studyRecordRepository;


    @Override
    public ApiResult<HomeVO> home(String uid, GradeEnum grade, String channel) {
        // A blank uid is rejected before any lookup; grade, by contrast, is dereferenced through
        // name() below and must not be null.
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        //当APP无渠道号时，默认为3003
        if (StringUtils.isBlank(channel)) {
            channel = BaseConstant.DIST;
        }

        HomeVO homeVO = new HomeVO();
        // Starts true and is switched to false only when the user has no open subscribed race and
        // the grade-wide fallback is used instead.
        homeVO.setSubscribe(Boolean.TRUE);
        Member member = memberRepository.getByUid(uid);
        homeVO.setMember(member);
        Home home = new Home();
        //轮播
        List<Banner> bannerList = bannerRepository.findBannerByStatusOrderBySortDesc(
                BaseStatusEnum.NORMAL);
        // Banners come sorted by sort descending, so classify 1 keeps that order for the carousel,
        // and the findFirst calls for 2 and 3 pick the highest-sorted card and exit banners.
        // getClassify is dereferenced, so every banner needs a non-null classify.
        List<Banner> carouselBannerList = bannerList.stream()
                .filter(banner1 -> banner1.getClassify().equals(1))
                .collect(Collectors.toList());
        home.setBannerList(carouselBannerList);
        //获取卡片广告位
        Optional<Banner> cardBanner = bannerList.stream()
                .filter(banner1 -> banner1.getClassify().equals(2))
                .findFirst();
        if (cardBanner.isPresent()) {
            Banner banner = cardBanner.get();
            homeVO.setCardBanner(banner);
        }
        Optional<Banner> exitBanner = bannerList.stream()
                .filter(banner1 -> banner1.getClassify().equals(3))
                .findFirst();
        if (exitBanner.isPresent()) {
            Banner banner = exitBanner.get();
            homeVO.setExitBanner(banner);
        }
        // Looked up by grade name and the current date; the user's study record is attached only
        // when an item exists, and the record itself may be null.
        DailyStudy dailyStudyOne = dailyStudyRepository.getDailyStudyOne(grade.name(), new Date());
        homeVO.setDailyStudy(dailyStudyOne);
        if(dailyStudyOne !=null){
        StudyRecord studyRecord = studyRecordRepository.findByDailyStudyIdAndUid(dailyStudyOne.getId(), uid);
        dailyStudyOne.setStudyRecord(studyRecord);}
        //通ktSubscribeRepository
        List<Long> raceIds = ktSubscribeRepository.findRaceIdByUidAndGrade(uid, grade);
        //获取未结束，订阅的赛事
        List<Race> raceList = ktRaceRepository.findByIdInAndEndTimeGreaterThanAndStatusOrderByStartTimeAsc(
                raceIds, new Date(), BaseStatusEnum.NORMAL);
        //如果用户未订阅过，取最近比赛
        if (CollectionUtils.isEmpty(raceList)) {
            // Fallback: every open normal race of the grade, whether or not the user subscribed,
            // ordered by start time.
            raceList = ktRaceRepository.findByEndTimeGreaterThanAndStatusAndGradeOrderByStartTimeAsc(
                    new Date(), BaseStatusEnum.NORMAL, grade);
            homeVO.setSubscribe(Boolean.FALSE);
        }
        //只保留两场最近比赛
        if (!CollectionUtils.isEmpty(raceList) && raceList.size() > 2) {
            // subList keeps a view of the first two, which are the earliest-starting races given
            // the ascending order; with races A, B and C, only A and B remain.
            raceList = raceList.subList(0, 2);
        }
        home.setRaces(raceList);
        homeVO.setHome(home);
        // The same week number feeds both the schedule lookup and the weekly course recommendation
        // below.
        int weekSeq = CurrentWeekUtil.currentWeek();
        //查询一周之间的课表周期的数据
        Schedule schedule = scheduleRepository.oneWeekSeqData(grade.name(), weekSeq);
        if (schedule != null) {
            List<ScheduleWare> scheduleWares = scheduleWareRepository.getByScheduleIdAndStatusOrderBySortAsc(
                    schedule.getId(), BaseStatusEnum.NORMAL);
            // Each ware's URL is replaced in place by its AES-encrypted form before the list is
            // returned.
            scheduleWares.forEach(scheduleWare -> scheduleWare.setUrl(EncryptUtils.aesEncrypt(scheduleWare.getUrl())));
            homeVO.setScheduleWares(scheduleWares);
        }

        //品类列表
        List<NCategoryVO> nCategoryVOList = new ArrayList<>();
        List<NHomeCategory> nHomeCategoryList = nHomeCategoryRepository.findByStatusOrderBySortAsc(
                BaseStatusEnum.NORMAL);
        for (NHomeCategory nHomeCategory : nHomeCategoryList) {
            // Assumes every home category points to an existing record; a missing record makes the
            // following getCategoryId call throw.
            NCategoryRecord nCategoryRecord = nCategoryRecordRepository.find(
                    nHomeCategory.getCategoryRecordId());
            NCategory nCategory = nCategoryRepository.find(nCategoryRecord.getCategoryId());
            List<NCategoryItem> nCategoryItemList = nCategoryItemRepository.findByCategoryRecordIdAndStatusOrderBySortAsc(
                    nCategoryRecord.getId(), BaseStatusEnum.NORMAL);
            NCategoryVO categoryVO = new NCategoryVO();
            categoryVO.setCategory(nCategory);
            categoryVO.setCategoryRecord(nCategoryRecord);
            categoryVO.setCourseList(nCategoryItemList);
            nCategoryVOList.add(categoryVO);
        }
        homeVO.setCategoryList(nCategoryVOList);
        //查询课程列表：优先按日期推荐，其次按周推荐，最后取年级推荐
        List<LessonListVO> lessonListVOS = new ArrayList<>();
        // All three lists are fetched before the choice is made, even though only one of them ends
        // up used.
        List<CourseRecommend> recommendList = courseRecommendRepository.getByGradeOrderBySort(
                grade);
        List<CourseRecommend> recommendAndDateList = courseRecommendRepository.getByGradeAndDateOrderBySort(
                new Date(), grade);
        List<CourseWeekRecommend> courseWeekRecommends = courseWeekRecommendRepository.getByGradeAndWeekSeqOrderBySort(
                grade, weekSeq);
        // Example of the priority: with no date entries and three week entries, the result holds
        // three lessons taken from the week list in sort order.
        if (recommendAndDateList != null && recommendAndDateList.size() > 0) {
            for (CourseRecommend obj : recommendAndDateList) {
                Long courseId = obj.getCourseId();
                ApiResult<LessonListVO> lessonObj = lessonService.findLessonObj(courseId, uid,
                        channel);
                // Each findLessonObj result's data is added unchecked, so a lookup that returns no
                // data leaves a null entry in the list.
                lessonListVOS.add(lessonObj.getData());
            }
        } else if (courseWeekRecommends != null && courseWeekRecommends.size() > 0) {
            for (CourseWeekRecommend obj : courseWeekRecommends) {
                Long courseId = obj.getCourseId();
                ApiResult<LessonListVO> lessonObj = lessonService.findLessonObj(courseId, uid,
                        channel);
                lessonListVOS.add(lessonObj.getData());
            }
        } else {
            for (CourseRecommend obj : recommendList) {
                Long courseId = obj.getCourseId();
                ApiResult<LessonListVO> lessonObj = lessonService.findLessonObj(courseId, uid,
                        channel);
                lessonListVOS.add(lessonObj.getData());
            }
        }
        homeVO.setLessonList(lessonListVOS);

        //查询未读消息
        List<Message> messageList = messageRepository.list();
        homeVO.setMessageList(messageList);
        // The key holds a millisecond time written by refreshMessageCount; when it is set, only
        // messages after that time count as unread, otherwise every listed message counts. A
        // non-numeric stored value makes Long.valueOf throw.
        String latelyMessageDate = redisTemplate.opsForValue().get(
                BaseConstant.LATELY_MESSAGE_DATE + uid);
        if (StringUtils.isNotBlank(latelyMessageDate)) {
            Date millisecondDate = new Date(Long.valueOf(latelyMessageDate));
            long countUnreadMsg = messageRepository.countUnreadMsg(millisecondDate);
            homeVO.setUnReadMessageCount(countUnreadMsg);
        } else if (messageList != null) {
            homeVO.setUnReadMessageCount((long) messageList.size());
        }

        List<Boolean> isNewCourseList = new ArrayList<>();
        // Checks category types 1 to 6. Types with no latest course add no entry, so the list can
        // be shorter than six, and positions then no longer line up with type numbers.
        for (int i = 1; i < 7; i++) {
            List<Long> categoryIds = categoryRepository.findIdByType(i);
            CategoryCourse categoryCourse = categoryCourseRepository.getLatestCourseByCategoryIds(categoryIds);
            if (categoryCourse != null) {
                String latelyCourseDate = redisTemplate.opsForValue().get(
                        BaseConstant.LATELY_COURSE_DATE + uid + "_" + i);
                if (StringUtils.isNotBlank(latelyCourseDate)) {
                    long time = categoryCourse.getGmtCreated().getTime();
                    Long latelyCourseTime = Long.valueOf(latelyCourseDate);
                    // Only a course strictly newer than the time stored by refreshCourseCount
                    // counts as new; an equal time does not.
                    if (time > latelyCourseTime) {
                        isNewCourseList.add(true);
                    } else {
                        isNewCourseList.add(false);
                    }
                } else {
                    //如果redis中不存在，初始化一个值
                    redisTemplate.opsForValue().set(
                            BaseConstant.LATELY_COURSE_DATE + uid + "_" + i, "1663689600000");
                    // A first visit reports no new course for this type and seeds the key with a
                    // fixed value, which later checks compare against until refreshCourseCount
                    // overwrites it.
                    isNewCourseList.add(false);
                }
            }
        }
        homeVO.setIsNewCourseList(isNewCourseList);
        return ApiResult.ok(homeVO);

    }

    @Override
    public ApiResult getIntegral(String uid) {
        // Passes whatever findIaasIntegral returns to ApiResult.ok without a check.
        Integer iaasIntegral = userRepo.findIaasIntegral(uid);
        return ApiResult.ok(iaasIntegral);
    }

    @Override
    public ApiResult refreshMessageCount(String uid) {
        // Stores the current time in milliseconds as a string, so home afterwards counts only
        // messages created after this call.
        redisTemplate.opsForValue().set(BaseConstant.LATELY_MESSAGE_DATE + uid,
                System.currentTimeMillis() + "");
        return ApiResult.ok();
    }

    @Override
    public ApiResult refreshCourseCount(String uid, Category category) {
        // The type is required because it forms the key suffix that home reads for types 1 to 6; a
        // null type returns PARAMETER_ERROR before anything is written.
        if (category.getType() == null) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        redisTemplate.opsForValue().set(
                BaseConstant.LATELY_COURSE_DATE + uid + "_" + category.getType(),
                System.currentTimeMillis() + "");
        return ApiResult.ok();

    }

    @Override
    public ApiResult updateStudyRecord(StudyRecord studyRecord) {
        // Upsert keyed on daily study id and uid. An existing record has only its answer replaced
        // and the other incoming fields are ignored; otherwise the incoming record is saved whole.
        StudyRecord studyRecord1 = studyRecordRepository.findByDailyStudyIdAndUid(
                studyRecord.getDailyStudyId(), studyRecord.getUid());
        if (studyRecord1 != null) {
            studyRecord1.setAnswer(studyRecord.getAnswer());
            studyRecordRepository.update(studyRecord1);
        } else {
            studyRecordRepository.save(studyRecord);
        }
        return ApiResult.ok();
    }

}
