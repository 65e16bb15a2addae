/*
 * Lists weekly course recommendations page by page with display titles filled in, and updates a
 * recommendation by id. The listing counts matches, builds a OnePage, and fetches one page sorted
 * by grade, then sort. It then batch-loads the referenced courses and lessons by id and copies
 * each matching title onto its recommendation. Titles are set on the returned entities themselves,
 * so they carry courseTitle and lessonTitle beside their stored fields.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.CourseWeekRecommendRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseWeekRecommendService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsCourseWeekRecommendServiceImpl implements CmsCourseWeekRecommendService {

    @Autowired
    private CourseWeekRecommendRepository courseWeekRecommendRepository;

    /**
     * The course and lesson repositories are used only to resolve titles for the recommendations
     * on the current page.
     */
    @Autowired
    private CourseRepository courseRepository;

    @Autowired
    private LessonRepository lessonRepository;

    @Override
    public ApiResult list(CourseWeekRecommend courseWeekRecommend, Integer pageNo, Integer pageSize) {
        // count and find receive the same filter object, which keeps the page total consistent
        // with the rows returned.
        long count = courseWeekRecommendRepository.count(courseWeekRecommend);
        OnePage<CourseWeekRecommend> onePage = new OnePage<>(count, pageNo, pageSize);
        // An empty result returns the page straight away, skipping the page query and both title
        // lookups.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<CourseWeekRecommend> list = courseWeekRecommendRepository.find(courseWeekRecommend,
                onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
                    {
                        put("grade", BaseOrderEnum.ASC);
                        put("sort", BaseOrderEnum.ASC);
                    }
                }));
        List<Course> courseList = new ArrayList<>();
        List<Lesson> lessonList = new ArrayList<>();
        // Ids are collected in page order, with duplicates kept, so a single getListByIds call per
        // repository covers the whole page.
        List<Long> courseIdList = list.stream().map(CourseWeekRecommend::getCourseId).collect(Collectors.toList());
        List<Long> lessonIdList = list.stream().map(CourseWeekRecommend::getLessonId).collect(Collectors.toList());
        // toList never yields null, so the size checks decide everything; an empty id list skips
        // getListByIds, the lookup list stays empty, and no titles are set.
        if (courseIdList != null && courseIdList.size() > 0) {
            courseList = courseRepository.getListByIds(courseIdList);
        }
        if (lessonIdList != null && lessonIdList.size() > 0) {
            lessonList = lessonRepository.getListByIds(lessonIdList);
        }
        // Each recommendation takes the title of the first course and first lesson whose id equals
        // its own reference, found by a linear scan. A reference with no loaded match leaves that
        // title unset rather than failing.
        for (CourseWeekRecommend recommend : list) {
            Optional<Course> first = courseList.stream().filter(course1 -> course1.getId().equals(recommend.getCourseId())).findFirst();
            if (first.isPresent()) {
                Course course = first.get();
                recommend.setCourseTitle(course.getTitle());
            }
            Optional<Lesson> first1 = lessonList.stream().filter(lesson1 -> lesson1.getId().equals(recommend.getLessonId())).findFirst();
            if (first1.isPresent()) {
                Lesson lesson = first1.get();
                recommend.setLessonTitle(lesson.getTitle());
            }
        }
        onePage.setList(list);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(CourseWeekRecommend courseWeekRecommend) {
        // A null body is a parameter error; an id with no stored row gives NOT_RESOURSE, and only
        // after both checks is the update written.
        if (Objects.isNull(courseWeekRecommend)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        CourseWeekRecommend courseWeekRecommendDO = courseWeekRecommendRepository.find(courseWeekRecommend.getId());
        if (Objects.isNull(courseWeekRecommendDO)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        courseWeekRecommendRepository.update(courseWeekRecommend);
        return ApiResult.ok();
    }
}
