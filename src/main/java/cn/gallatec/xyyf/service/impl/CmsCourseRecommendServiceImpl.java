/*
 * Maintains course recommendations for the content admin: a paged listing enriched with titles,
 * plus update, create and delete. list pages the recommendations by grade then sort. It then loads
 * the referenced courses and lessons in two batch queries and copies their titles onto each
 * recommendation. update and delete first load the record by id and answer NOT_RESOURSE when it is
 * missing.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CourseRecommendRepository;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseRecommendService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsCourseRecommendServiceImpl implements CmsCourseRecommendService {

    @Autowired
    private CourseRecommendRepository courseRecommendRepository;

    @Autowired
    private CourseRepository courseRepository;

    @Autowired
    private LessonRepository lessonRepository;

    /**
     * 获取列表
     *
     * @param courseRecommend 查询条件
     * @param pageNo          页码
     * @param pageSize        每页大小
     * @return ApiResult
     */
    @Override
    public ApiResult list(CourseRecommend courseRecommend, Integer pageNo, Integer pageSize) {

        // The filter goes to the repository unchanged: no null defaulting or % wrapping is done
        // here.
        long count = courseRecommendRepository.count(courseRecommend);
        OnePage<CourseRecommend> onePage = new OnePage(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // LinkedHashMap keeps insertion order, so grade is the primary sort key and sort breaks
        // ties, both ascending.
        List<CourseRecommend> list = courseRecommendRepository.find(courseRecommend, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("grade", BaseOrderEnum.ASC);
            put("sort", BaseOrderEnum.ASC);
        }}));

        List<Course> courseList = new ArrayList<>();
        List<Lesson> lessonList = new ArrayList<>();

        // Ids are gathered for the whole page, so titles come from two batch queries instead of
        // one query per recommendation. An id repeats when several recommendations share a course
        // or lesson.
        List<Long> courseIdList = list.stream().map(CourseRecommend::getCourseId).collect(Collectors.toList());
        List<Long> lessonIdList = list.stream().map(CourseRecommend::getLessonId).collect(Collectors.toList());

        // When an id list is empty the batch query is skipped and the empty ArrayList above stays
        // in place, so the lookups below find nothing.
        if (courseIdList != null && courseIdList.size() > 0) {
            courseList = courseRepository.getListByIds(courseIdList);
        }
        if (lessonIdList != null && lessonIdList.size() > 0) {
            lessonList = lessonRepository.getListByIds(lessonIdList);
        }

        // Each recommendation is matched by a linear search. Example: courseId 5 and lessonId 9
        // pick up the titles of course 5 and lesson 9 if both were loaded. Without a match, that
        // title field stays unset.
        for (CourseRecommend recommend : list) {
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


        // The page carries the same recommendation objects, now with the titles filled in.
        onePage.setList(list);
        return ApiResult.ok(onePage);
    }

    /**
     * 更新
     *
     * @param courseRecommend 要更新的推荐
     * @return ApiResult
     */
    @Override
    public ApiResult update(CourseRecommend courseRecommend) {
        if (Objects.isNull(courseRecommend)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        // The loaded record serves only as an existence check; an id absent from storage gives
        // NOT_RESOURSE.
        CourseRecommend courseRecommendDO = this.courseRecommendRepository.find(courseRecommend.getId());
        if (Objects.isNull(courseRecommendDO)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // The incoming object, not the loaded courseRecommendDO, is what gets written.
        courseRecommendRepository.update(courseRecommend);
        return ApiResult.ok();

    }

    /**
     * 添加
     *
     * @param courseRecommend 要添加的推荐
     * @return ApiResult
     */
    @Override
    public ApiResult save(CourseRecommend courseRecommend) {
        // Stored as received; no status or default is set and no success data is returned.
        courseRecommendRepository.save(courseRecommend);
        return ApiResult.ok();
    }

    /**
     * 删除
     *
     * @param id 要删除的id
     * @return ApiResult
     */
    @Override
    public ApiResult delete(Long id) {
        // The loaded record, not just the id, is what delete receives; an unknown id gives
        // NOT_RESOURSE.
        CourseRecommend courseRecommendDO = this.courseRecommendRepository.find(id);
        if (Objects.isNull(courseRecommendDO)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        courseRecommendRepository.delete(courseRecommendDO);
        return ApiResult.ok();
    }

}
