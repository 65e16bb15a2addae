/*
 * Lesson administration: listing a course's lessons, lookup, update, creation, paged search with a
 * recommended flag, per-channel free flags, and the recommended lesson of a course. Creating a
 * lesson checks that the parent course exists and the code is unused. It then saves the lesson in
 * NORMAL status and seeds its step-ware rows through insertLessonStep. Channel-specific free
 * settings live in ChannelLessonInfo rows and are overlaid onto the lessons for a channel listing.
 * Failures are returned as ApiResult error codes rather than exceptions.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ChannelLessonInfo;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.CourseRecLesson;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.FreeEnum;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ChannelLessonInfoRepository;
import cn.gallatec.xyyf.repository.CourseRecLessonRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 课的管理
 */
@Service
public class CmsLessonServiceImpl implements CmsLessonService {

    @Autowired
    private LessonRepository lessonRepository;

    @Autowired
    private CourseRepository courseRepository;


    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;

    @Autowired
    private ChannelLessonInfoRepository channelLessonInfoRepository;

    @Autowired
    private CourseRecLessonRepository courseRecLessonRepository;

    @Override
    public ApiResult listLesson(Long courseId) {
        if (Objects.isNull(courseId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<Lesson> lessonList = lessonRepository.getByCourseIdOrderBySort(courseId);
        // A course with no lessons is reported as NOT_RESOURSE rather than as an empty successful
        // list.
        if (CollectionUtils.isEmpty(lessonList)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        return ApiResult.ok(lessonList);
    }

    /**
     * 获取课
     *
     * @param id 课的ID
     * @return ApiResult
     */
    @Override
    public ApiResult getLesson(Long id) {
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Lesson lesson = lessonRepository.find(id);
        if (Objects.isNull(lesson)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        return ApiResult.ok(lesson);
    }

    /**
     * 更新课
     *
     * @param lesson 课
     * @return ApiResult
     */
    @Override
    @Transactional
    public ApiResult updateLesson(Lesson lesson) {
        // Both the body and its id are required, and the id must match a stored lesson before
        // update is called.
        if (Objects.isNull(lesson) || Objects.isNull(lesson.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Lesson lessonDO = lessonRepository.find(lesson.getId());
        if (Objects.isNull(lessonDO)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        lessonRepository.update(lesson);
        return ApiResult.ok("更新课成功");
    }

    /**
     * 保存课
     *
     * @param lesson 课
     * @return ApiResult
     */
    @Override
    @Transactional
    public ApiResult saveLesson(Lesson lesson) {
        // Only the code is required at this point; the course id is validated by looking the
        // course up.
        if (Objects.isNull(lesson) || StringUtils.isEmpty(lesson.getCode())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Course course = courseRepository.find(lesson.getCourseId());
        Lesson lessonByCode = lessonRepository.getByCode(lesson.getCode());
        // A missing course and a duplicate lesson code both map to PARAMETER_ERROR, so the caller
        // cannot tell the two apart from the code alone.
        if (Objects.isNull(course) || Objects.nonNull(lessonByCode)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        lesson.setStatus(BaseStatusEnum.NORMAL);
        // The object returned by save is kept, because insertLessonStep reads its id to link each
        // step row to the stored lesson.
        lesson = lessonRepository.save(lesson);
        insertLessonStep(lesson);
        return ApiResult.ok("保存数据成功");
    }

    @Override
    public ApiResult list(Lesson lesson,Integer pageNo,Integer pageSize) {
        // Title and code are wrapped in % for substring matching, e.g. title add becomes %add%;
        // this changes the caller's Lesson object in place.
        if(StringUtils.isNotBlank(lesson.getTitle())){
            lesson.setTitle("%" + lesson.getTitle() + "%");
        }
        if(StringUtils.isNotBlank(lesson.getCode())){
            lesson.setCode("%" + lesson.getCode() + "%");
        }

        // Count and find both use NORMAL status.
        lesson.setStatus(BaseStatusEnum.NORMAL);
        long count = lessonRepository.count(lesson);
        // OnePage turns the total, pageNo and pageSize into the start offset and page size used by
        // the find call below.
        OnePage<Lesson> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Lessons on a page are ordered by sort ascending only.
        List<Lesson> lessonList = lessonRepository.find(lesson, onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
                    {
                        put("sort", BaseOrderEnum.ASC);
                    }
                }));
        // The course's NORMAL recommendation row is looked up by the filter's courseId. When one
        // exists, the lesson whose id equals its lessonId gets recommend true and every other
        // lesson on the page false. With no row, the recommend flags are left untouched.
        CourseRecLesson courseRecLesson = courseRecLessonRepository.findByCourseIdAndStatus(lesson.getCourseId(),
                BaseStatusEnum.NORMAL);
        if (Objects.nonNull(courseRecLesson)){
            lessonList.forEach(lessonInfo -> {
                lessonInfo.setRecommend(Objects.equals(lessonInfo.getId(), courseRecLesson.getLessonId()));
            });
        }
        onePage.setList(lessonList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult<List<Lesson>> channelListLesson(Long courseId, String channel) {
        if (Objects.isNull(courseId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<Lesson> lessonList = lessonRepository.getByCourseIdOrderBySort(courseId);
        if (CollectionUtils.isEmpty(lessonList)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The ids of all the course's lessons are gathered so every channel setting is fetched in
        // a single query.
        List<Long> lessonIds = new ArrayList<>();
        lessonList.forEach(lesson -> lessonIds.add(lesson.getId()));
        List<ChannelLessonInfo> lessonFreeList = channelLessonInfoRepository.findByChannelAndLessonIdIn(channel, lessonIds);
        if (!CollectionUtils.isEmpty(lessonFreeList)) {
            // Collectors.toMap throws IllegalStateException when two rows share a lessonId, so
            // each channel must hold at most one row per lesson.
            Map<Long, FreeEnum> lessonFreeMap = lessonFreeList.stream()
                    .collect(Collectors.toMap(ChannelLessonInfo::getLessonId, ChannelLessonInfo::getFree));
            if (!CollectionUtils.isEmpty(lessonFreeMap)) {
                lessonList.forEach(lesson -> {
                    // A lesson with a channel row takes that row's FreeEnum value, and a lesson
                    // without one keeps its own isFree.
                    lesson.setIsFree(lessonFreeMap.getOrDefault(lesson.getId(), lesson.getIsFree()));
                });
            }
        }
        return ApiResult.ok(lessonList);
    }

    @Override
    public ApiResult<ChannelLessonInfo> updateLessonFree(ChannelLessonInfo channelLessonInfo) {
        // Looks up an existing row for the same channel and lesson. If one exists, its id is
        // copied onto the argument so update writes over that row; otherwise the argument keeps
        // whatever id it already carries.
        ChannelLessonInfo dbInfo = channelLessonInfoRepository.findByChannelAndLessonId(channelLessonInfo.getChannel(),
                channelLessonInfo.getLessonId());
        if (Objects.nonNull(dbInfo)){
            channelLessonInfo.setId(dbInfo.getId());
        }
        channelLessonInfoRepository.update(channelLessonInfo);
        return ApiResult.ok(channelLessonInfo);
    }

    @Override
    @Transactional
    public ApiResult saveRecommend(CourseRecLesson courseRecLesson) {
        // Deleting every recommendation of the course before saving leaves at most one per course.
        // Because the method is transactional, the delete and the insert succeed or fail together.
        courseRecLessonRepository.deleteByCourseId(courseRecLesson.getCourseId());
        courseRecLessonRepository.save(courseRecLesson);
        return ApiResult.ok();
    }

    /**
     * Seeds the default step wares of a new lesson: three PREPARE steps, then two REVIEW steps,
     * each saved with its own repository call.
     */
    private void insertLessonStep(Lesson lesson){
        //课前导入、动画互动、预习提示
        for (int i=0;i<3;i++){
            LessonStepWare lessonStepWare = new LessonStepWare();
            lessonStepWare.setLessonId(lesson.getId());
            lessonStepWare.setType(LessonsStepWareTypeEnum.PREPARE);
            // PREPARE steps get sort values 1, 2 and 4. Their codes are the upper-cased actions of
            // the ASK, INTERACTIVE and TEXT ware types.
            if (i == 0){
                lessonStepWare.setTitle("课前导入");
                lessonStepWare.setSort(1);
                lessonStepWare.setCode(WareTypeEnum.ASK.getAction().toUpperCase());
            }
            if (i == 1){
                lessonStepWare.setTitle("动画互动");
                lessonStepWare.setSort(2);
                lessonStepWare.setCode(WareTypeEnum.INTERACTIVE.getAction().toUpperCase());
            }
            if (i == 2){
                lessonStepWare.setTitle("预习提示");
                lessonStepWare.setSort(4);
                lessonStepWare.setCode(WareTypeEnum.TEXT.getAction().toUpperCase());
            }
            lessonStepWareRepository.save(lessonStepWare);
        }
        //知识考点、复习答题
        for (int i=0;i<2;i++){
            // REVIEW steps get only a title and a sort value of 1 or 2; no code is set on them.
            LessonStepWare lessonStepWare = new LessonStepWare();
            lessonStepWare.setLessonId(lesson.getId());
            lessonStepWare.setType(LessonsStepWareTypeEnum.REVIEW);
            if (i == 0){
                lessonStepWare.setTitle("知识考点");
                lessonStepWare.setSort(1);
            }
            if (i == 1){
                lessonStepWare.setTitle("复习答题");
                lessonStepWare.setSort(2);
            }
            lessonStepWareRepository.save(lessonStepWare);
        }
    }
}
