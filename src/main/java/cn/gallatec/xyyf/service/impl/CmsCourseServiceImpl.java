/*
 * Course administration backed by CourseRepository: paged and unpaged listing, lookup by id,
 * update of an existing course, and creation of a new one with required-field and unique-code
 * checks. Each method wraps its outcome in ApiResult. Missing input or a missing row comes back as
 * an error code rather than an exception. Paged listing counts matches first and builds OnePage
 * from that total, reading rows only when the total is non-zero.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CourseRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsCourseService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 课程管理
 */
@Service
public class CmsCourseServiceImpl implements CmsCourseService {
    @Autowired
    private CourseRepository courseRepository;


    @Override
    public ApiResult listCourse(Course course,Integer pageNo, Integer pageSize) {
        // Wraps the code in % on both sides so the filter acts as a LIKE-style substring pattern,
        // e.g. code A1 becomes %A1%; this changes the caller's Course object in place.
        if(StringUtils.isNotBlank(course.getCode())){
            course.setCode("%" + course.getCode() + "%");
        }
        // The count uses the same filter object as the page query, so OnePage can derive the start
        // offset and page size from the total before any rows are read.
        long count = courseRepository.count(course);
        OnePage<Course> onePage = new OnePage<>(count, pageNo, pageSize);
        // With no matches the empty page is returned at once and the find query is never issued.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Rows are ordered by grade, then sort, both ascending; the LinkedHashMap keeps insertion
        // order, so grade stays the primary sort key.
        List<Course> courseList = courseRepository.find(course, onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
                    {
                        put("grade", BaseOrderEnum.ASC);
                        put("sort", BaseOrderEnum.ASC);
                    }
                }));
        onePage.setList(courseList);
        return ApiResult.ok(onePage);
    }

    /**
     * 获取课程
     *
     * @param id 课程ID
     * @return ApiResult
     */
    @Override
    public ApiResult getCourse(Long id) {
        // A null id is a parameter error, while an id with no stored course gives NOT_RESOURSE, so
        // callers can tell bad input from an absent row.
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Course course = courseRepository.find(id);
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        return ApiResult.ok(course);
    }

    /**
     * 更新课程
     *
     * @param course 课程
     * @return ApiResult
     */
    @Override
    @Transactional
    public ApiResult updateCourse(Course course) {
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Existence is checked by the incoming id before writing, so an unknown id returns
        // NOT_RESOURSE and nothing is updated.
        Course courseDO = courseRepository.find(course.getId());
        if (Objects.isNull(courseDO)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        courseRepository.update(course);
        return ApiResult.ok("更新课程成功");
    }

    /**
     * 保存课程
     *
     * @param course 课程
     * @return ApiResult
     */
    @Override
    @Transactional
    public ApiResult saveCourse(Course course) {
        // All listed fields are required: the strings must be non-empty and grade, sort and
        // category non-null; any gap fails with PARAMETER_ERROR before the database is touched.
        if (Objects.isNull(course) || StringUtils.isEmpty(course.getCode()) || StringUtils.isEmpty(course.getTitle()) ||
                StringUtils.isEmpty(course.getIcon()) || StringUtils.isEmpty(course.getRecommendIcon()) ||
                Objects.isNull(course.getGrade()) || StringUtils.isEmpty(course.getPrice()) ||
                Objects.isNull(course.getSort()) || Objects.isNull(course.getCategory())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Course codes must be unique; an existing course with the same code is reported as
        // PARAMETER_ERROR, not as a separate conflict code.
        Course courseByCode = courseRepository.getByCode(course.getCode());
        if (Objects.nonNull(courseByCode)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // New courses always start in NORMAL status, whatever status the caller supplied.
        course.setStatus(BaseStatusEnum.NORMAL);
        courseRepository.save(course);
        return ApiResult.ok();
    }

    @Override
    public ApiResult list(Course course) {
        // Unpaged variant: the Course is passed to the repository unchanged as a filter, with no
        // wildcard wrapping and no explicit sort.
        if(Objects.isNull(course)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<Course> courseList = courseRepository.find(course);
        return ApiResult.ok(courseList);
    }




}
