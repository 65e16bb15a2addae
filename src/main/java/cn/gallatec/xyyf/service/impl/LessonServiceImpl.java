/*
 * Serves lesson data for a course: course info with its lesson list, per-node star ratings, the
 * lesson a member should study next, and a lesson list enriched with stars, completed steps and
 * channel-specific free flags. It also records video watching and grants a points reward.
 * getCurrentLesson is the shared decision point, and findLessonObj calls it to fill the list's
 * current lesson. The reward path reads the step results, video record, report and reward history,
 * and grants points only once every condition holds. Validation failures come back as
 * PARAMETER_ERROR results rather than exceptions.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ChannelLessonInfo;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonRewardRecord;
import cn.gallatec.xyyf.entity.LessonVideoRecord;
import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.entity.MemberLessonStepResult;
import cn.gallatec.xyyf.entity.MemberReport;
import cn.gallatec.xyyf.entity.MemberStudyLog;
import cn.gallatec.xyyf.enums.FreeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.WareStepEnum;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.ChannelLessonInfoRepository;
import cn.gallatec.xyyf.repository.CourseRecLessonRepository;
import cn.gallatec.xyyf.repository.CourseRecommendRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.CourseWeekRecommendRepository;
import cn.gallatec.xyyf.repository.IntegralLogRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LessonRewardRecordRepository;
import cn.gallatec.xyyf.repository.LessonVideoRecordRepository;
import cn.gallatec.xyyf.repository.MemberLessonStarRepository;
import cn.gallatec.xyyf.repository.MemberLessonStepResultRepository;
import cn.gallatec.xyyf.repository.MemberReportRepository;
import cn.gallatec.xyyf.repository.MemberStudyLogRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LessonService;
import cn.gallatec.xyyf.util.CurrentWeekUtil;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.LessonInfo;
import cn.gallatec.xyyf.vo.LessonListVO;
import cn.gallatec.xyyf.vo.LessonNodeStarVO;
import cn.gallatec.xyyf.vo.LessonStepCouLessVO;
import cn.gallatec.xyyf.vo.LessonVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class LessonServiceImpl implements LessonService {
    /**
     * 课程表
     */
    @Autowired
    CourseRepository courseRepository;
    /**
     * 课篇表
     */
    @Autowired
    LessonRepository lessonRepository;
    /**
     * 会员课堂星级评价
     */
    @Autowired
    MemberLessonStarRepository memberLessonStarRepository;
    /**
     * 会员学习记录
     */
    @Autowired
    MemberStudyLogRepository memberStudyLogRepository;
    /**
     * 课堂结果
     */
    @Autowired
    MemberLessonStepResultRepository memberLessonStepResultRepository;

    @Autowired
    private ChannelLessonInfoRepository channelLessonInfoRepository;

    @Autowired
    private CourseRecLessonRepository courseRecLessonRepository;

    @Autowired
    private LessonVideoRecordRepository lessonVideoRecordRepository;

    @Autowired
    private LessonRewardRecordRepository lessonRewardRecordRepository;

    @Autowired
    MemberReportRepository memberReportRepository;

    @Autowired
    private UserRepo userRepo;

    @Autowired
    private IntegralLogRepository integralLogRepository;

    @Autowired
    CourseRecommendRepository courseRecommendRepository;

    @Autowired
    CourseWeekRecommendRepository courseWeekRecommendRepository;
    /**
     * 课程信息及其课篇列表
     *
     * @param courseId 课程id
     * @param uid
     * @return
     */
    @Override
    public ApiResult<LessonVO> getLessonByCourse(Long courseId, String uid) {
        // uid is only checked for blank; nothing returned depends on it.
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Course course = courseRepository.find(courseId);
        List<Lesson> lessonList = lessonRepository.getByCourseIdOrderBySort(courseId);
        LessonVO lessonVO = new LessonVO();
        lessonVO.setCourse(course);
        lessonVO.setLessons(lessonList);
        return ApiResult.ok(lessonVO);
    }
    /**
     * 课程信息
     *
     * @param uid
     * @param lessonId 故事id
     * @return
     */
    @Override
    public ApiResult getLessonAndCourse(String uid, Long lessonId) {
        // A null id and an unknown lesson give the same PARAMETER_ERROR, so callers cannot tell
        // them apart.
        if (Objects.isNull(lessonId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Lesson lesson = lessonRepository.find(lessonId);
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The course is found through the lesson's own courseId, so the returned pair always
        // belongs together.
        Course course = courseRepository.find(lesson.getCourseId());
        LessonStepCouLessVO lessonStepCouLessVO = new LessonStepCouLessVO();
        lessonStepCouLessVO.setCourse(course);
        lessonStepCouLessVO.setLesson(lesson);
        return ApiResult.ok(lessonStepCouLessVO);
    }
    /**
     * 获取各环节星级评价
     *
     * @param uid
     * @param lessonId 课堂id
     * @return
     */
    @Override
    public ApiResult getLessonNodeStar(String uid, Long lessonId) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Lesson lesson = lessonRepository.find(lessonId);
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        LessonNodeStarVO lessonNodeStarVO = new LessonNodeStarVO();
        lessonNodeStarVO.setLessonId(lessonId);
        lessonNodeStarVO.setCategory(lesson.getCategory());
        // Each star row fills the field for its node type. If two rows share a type, the later one
        // wins; node types other than the four listed are ignored; fields with no row keep the
        // view object's default.
        List<MemberLessonStar> memberLessonStarList = memberLessonStarRepository.getByUidAndLessonId(uid, lessonId);
        memberLessonStarList.stream().forEach((MemberLessonStar obj) -> {
            if (obj.getNodeType() == NodeTypeEnum.PREPARE) {
                lessonNodeStarVO.setPrepareStar(obj.getStar());
            } else if (obj.getNodeType() == NodeTypeEnum.REVIEW) {
                lessonNodeStarVO.setReviewStar(obj.getStar());
            } else if (obj.getNodeType() == NodeTypeEnum.SCHOOL_STUDY) {
                lessonNodeStarVO.setSchoolStudyStar(obj.getStar());
            } else if (obj.getNodeType() == NodeTypeEnum.READER) {
                lessonNodeStarVO.setReaderStar(obj.getStar());
            }
        });
        return ApiResult.ok(lessonNodeStarVO);
    }
    /**
     * 查询课堂
     *
     * @param lessonId 课堂id
     * @return
     */
    @Override
    public ApiResult<Lesson> findLesson(Long lessonId) {
        // There is no validation here: a null or unknown id still gives a successful result
        // carrying whatever find returns.
        Lesson lesson = lessonRepository.find(lessonId);
        return ApiResult.ok(lesson);
    }
    /**
     * 获取当前课程
     *
     * @param uid
     * @param courseId 课程id
     * @return
     */
    @Override
    public ApiResult<Lesson> getCurrentLesson(String uid, Long courseId) {

        // Unlike the list methods, this one also requires a courseId.
        if (StringUtils.isBlank(uid) || Objects.isNull(courseId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Lesson lesson = null;
        Long lessonId = null;
        //课篇需完成的环节数
        int stepNum = 2;
        //首先判断会员是否学习过本课程，学习过是哪个故事
        MemberStudyLog memberStudyLog = memberStudyLogRepository.lastStudyLesson(uid, courseId);
        // The starting lesson is chosen in priority order: the member's last studied lesson in
        // this course, else today's recommendation for the course, else the recommendation for the
        // current week number, else the lesson with sort 1.
        if (Objects.isNull(memberStudyLog)) {
            CourseRecommend byCourseId = courseRecommendRepository.getByDateAndCourseId(new Date(), courseId);
            if (byCourseId != null) {
                lesson = lessonRepository.find(byCourseId.getLessonId());
            } else {
                int weekSeq = CurrentWeekUtil.currentWeek();
                CourseWeekRecommend byCourseIdAndWeekSeq = courseWeekRecommendRepository.getByCourseIdAndWeekSeq(courseId, weekSeq);
                if (byCourseIdAndWeekSeq != null) {
                    lesson = lessonRepository.find(byCourseIdAndWeekSeq.getLessonId());
                } else {
                    //没学习过，返回课程的第一个课篇
                    lesson = lessonRepository.getByCourseIdAndSort(courseId, 1);
                }
            }
        } else {
            //学习过，查询沉浸课堂完成环节
            lessonId = memberStudyLog.getLessonId();
            lesson = lessonRepository.find(lessonId);
        }
        // Advancing needs exactly stepNum (2) star rows, all non-zero. For example, rows of 3 and
        // 2 stars on a lesson with sort 4 make the method look up sort 5. One row, three rows or
        // any 0 star keeps the current lesson.
        List<MemberLessonStar> memberLessonStarList = memberLessonStarRepository.getByUidAndLessonId(uid, lessonId);
        if (memberLessonStarList.size() != stepNum) {
            return ApiResult.ok(lesson);
        } else {
            for (MemberLessonStar memberLessonStar : memberLessonStarList) {
                if (memberLessonStar.getStar() == 0) {
                    //该环节未完成
                    return ApiResult.ok(lesson);
                }
            }
            //该课篇所有环节都完成，查询该课篇下一个课篇
            int sort = lesson.getSort();
            sort++;
            // If no lesson has the next sort, as at the end of a course, the completed lesson is
            // returned again.
            Lesson nextLesson = lessonRepository.getByCourseIdAndSort(courseId, sort);
            if (!Objects.isNull(nextLesson)) {
                lesson = nextLesson;
            }
        }
        return ApiResult.ok(lesson);
    }
    /**
     * 获取课篇列表
     *
     * @param courseId 课程id
     * @param uid
     * @param channel
     * @return
     */
    @Override
    public ApiResult<LessonListVO> findLessonObj(Long courseId, String uid, String channel) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Course course = courseRepository.find(courseId);
        //课篇表
        List<Lesson> lessonList = lessonRepository.getByCourseIdOrderBySort(courseId);
        //课程星级评价，查询的课堂评价当做课程评价
        List<MemberLessonStar> lessonStars = memberLessonStarRepository.getByUidAndCourseId(uid, courseId);
        // Stars are keyed by the lesson id joined with the node type name, so lesson 12 with
        // PREPARE becomes "12PREPARE"; the lookups below use the same convention.
        Map<String, Integer> lessonStarMap = new HashMap<>();
        lessonStars.forEach(lessonStar -> lessonStarMap.put(lessonStar.getLessonId() + lessonStar.getNodeType().name(), lessonStar.getStar()));
        //课程结果, 已完成环节
        List<MemberLessonStepResult> stepResultList = memberLessonStepResultRepository.findByUidAndCourseId(uid, courseId);
        Map<String, List<WareStepEnum>> stepDoneMap = new HashMap<>();
        stepResultList.forEach(
                step -> {
                    // Step results are grouped under the same id-plus-type key, with each step
                    // appended to that key's list in repository order. Removing and then
                    // re-putting the key still leaves exactly one list per key.
                    String key = step.getLessonId() + step.getType().name();
                    List<WareStepEnum> stepList = stepDoneMap.get(key);
                    stepDoneMap.remove(key);
                    if (CollectionUtils.isEmpty(stepList)) {
                        stepList = new ArrayList<>();
                    }
                    stepList.add(step.getStep());
                    stepDoneMap.put(key, stepList);
                }
        );
        LessonListVO lessonListVO = new LessonListVO();
        lessonListVO.setCourse(course);
        List<LessonInfo> lessonInfoList = new ArrayList<>();

        //渠道免费情况
        List<Long> lessonIds = new ArrayList<Long>();
        lessonList.forEach(lesson -> lessonIds.add(lesson.getId()));
        List<ChannelLessonInfo> lessonFreeList = channelLessonInfoRepository.findByChannelAndLessonIdIn(channel, lessonIds);
        // toMap throws IllegalStateException if the channel has two rows for the same lesson.
        Map<Long, FreeEnum> lessonFreeMap = lessonFreeList.stream().collect(Collectors.toMap(ChannelLessonInfo::getLessonId, (ChannelLessonInfo::getFree)));

        lessonList.forEach(
                lesson -> {
                    Long lessonId = lesson.getId();
                    LessonInfo lessonInfo = new LessonInfo();
                    //渠道免费情况
                    lesson.setIsFree(lessonFreeMap.getOrDefault(lessonId, lesson.getIsFree()));
                    lessonInfo.setLesson(lesson);
                    // Missing stars default to 0, but a missing step list stays null rather than
                    // empty.
                    lessonInfo.setPrepareStar(lessonStarMap.getOrDefault(lessonId + NodeTypeEnum.PREPARE.name(), 0));
                    lessonInfo.setReviewStar(lessonStarMap.getOrDefault(lessonId + NodeTypeEnum.REVIEW.name(), 0));
                    lessonInfo.setPrepareStepDone(stepDoneMap.get(lessonId + NodeTypeEnum.PREPARE.name()));
                    lessonInfo.setReviewStepDone(stepDoneMap.get(lessonId + NodeTypeEnum.REVIEW.name()));
                    lessonInfoList.add(lessonInfo);
                }
        );
        lessonListVO.setLessonObjList(lessonInfoList);
        //获取该课程当前课堂
        ApiResult<Lesson> currentLesson = this.getCurrentLesson(uid, courseId);
        lessonListVO.setCurrentLesson(currentLesson.getData());
        return ApiResult.ok(lessonListVO);
    }

    @Override
    public ApiResult videoRecord(LessonVideoRecord lessonVideoRecord) {
        // Only the first video record for each member and lesson is stored, so the stored creation
        // time marks the first viewing. Later calls change nothing but still return success.
        LessonVideoRecord byUidAndLessonId = lessonVideoRecordRepository.findByUidAndLessonId(lessonVideoRecord.getUid(), lessonVideoRecord.getLessonId());
        if (byUidAndLessonId == null) {
            lessonVideoRecord.setGmtCreated(new Date());
            lessonVideoRecordRepository.save(lessonVideoRecord);
        }
        return ApiResult.ok();
    }

    @Override
    public synchronized ApiResult reward(LessonVideoRecord lessonVideoRecord) {
        //完成环节、观看视频、答题数达标且当天领取次数未超标才发放奖励
        List<MemberLessonStepResult> memberLessonStepResults = memberLessonStepResultRepository.findByUidAndLessonId(lessonVideoRecord.getUid(), lessonVideoRecord.getLessonId());
        // Each failed condition returns ok(false) rather than an error, so the caller only learns
        // that no reward was given. At least 6 step result rows are required.
        if (memberLessonStepResults.size() < 6) {
            return ApiResult.ok(false);
        }
        LessonVideoRecord byUidAndLessonId = lessonVideoRecordRepository.findByUidAndLessonId(lessonVideoRecord.getUid(), lessonVideoRecord.getLessonId());
        if (byUidAndLessonId == null) {
            return ApiResult.ok(false);
        }
        MemberReport memberReport = memberReportRepository.getByUidAndLessonId(lessonVideoRecord.getUid(), lessonVideoRecord.getLessonId());
        if (memberReport == null) {
            return ApiResult.ok(false);
        }
        // The report must record at least 10 questions; a count of 9 is refused.
        if (memberReport.getQuestionCount() < 10) {
            return ApiResult.ok(false);
        }
        // A member can be rewarded once per lesson and at most twice per day across lessons. With
        // two records already stored under today's date string, a third lesson is refused.
        if (lessonRewardRecordRepository.existsByUidAndLessonId(lessonVideoRecord.getUid(), lessonVideoRecord.getLessonId())) {
            return ApiResult.ok(false);
        }
        String dateStr = DateUtil.getDateStr();
        List<LessonRewardRecord> lessonRewardRecords = lessonRewardRecordRepository.findByUidAndDay(lessonVideoRecord.getUid(), dateStr);
        if (lessonRewardRecords != null && lessonRewardRecords.size() >= 2) {
            return ApiResult.ok(false);
        }
        LessonRewardRecord lessonRewardRecord = new LessonRewardRecord();
        lessonRewardRecord.setUid(lessonVideoRecord.getUid());
        lessonRewardRecord.setLessonId(lessonVideoRecord.getLessonId());
        lessonRewardRecord.setDay(dateStr);
        lessonRewardRecord.setGmtCreated(new Date());
        // The reward record is saved first so that its id, read after saving and turned into a
        // string, can be passed to the points operation. The same 200 is then written as the log
        // count, titled with the report's lesson title.
        lessonRewardRecordRepository.save(lessonRewardRecord);
        userRepo.operationIntegral(lessonVideoRecord.getUid(), 0, 1, lessonRewardRecord.getId() + "", 200);
        IntegralLog integralLog = new IntegralLog();
        integralLog.setUid(lessonVideoRecord.getUid());
        integralLog.setCount(200);
        integralLog.setTitle(memberReport.getLessonTitle());
        integralLog.setGmtCreated(new Date());
        integralLogRepository.save(integralLog);
        return ApiResult.ok(true);
    }
}
