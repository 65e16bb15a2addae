/*
 * Serves courses and their wares: paged admin listing, create and update of courses, a learner
 * view of one course, and a fetch of a single ware. getCourse lists a course's active wares with
 * their play addresses removed. getVideo records the learner's history for one ware and returns
 * that ware's addresses AES-encrypted, so the two calls work as a pair. Missing input or records
 * give an ApiResult error code rather than an exception.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CategoryCourseRepository;
import cn.gallatec.xyyf.repository.CategoryCourseWareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryCourseService;
import cn.gallatec.xyyf.service.MemberHistoryService;
import cn.gallatec.xyyf.util.EncryptUtils;
import cn.gallatec.xyyf.vo.CategoryCourseVO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CategoryCourseServiceImpl implements CategoryCourseService {

    @Autowired
    private CategoryCourseRepository categoryCourseRepository;
    @Autowired
    private CategoryCourseWareRepository categoryCourseWareRepository;
    @Autowired
    private MemberHistoryService memberHistoryService;

    @Override
    public ApiResult list(CategoryCourse categoryCourse, Integer pageNo, Integer pageSize) {
        // A null filter becomes an empty one, so the count and find below run with no conditions
        // and list every course.
        if (Objects.isNull(categoryCourse)) {
            categoryCourse = new CategoryCourse();
        }
        // Wraps a non-blank title in % signs, e.g. "java" becomes "%java%". The caller's object is
        // changed in place and keeps the wrapped value afterwards.
        if (StringUtils.isNotBlank(categoryCourse.getTitle())) {
            categoryCourse.setTitle("%" + categoryCourse.getTitle() + "%");
        }
        long count = categoryCourseRepository.count(categoryCourse);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // With no matches the empty page is returned at once and the find query is skipped.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Fetches one page starting at the offset OnePage derived from count, pageNo and pageSize,
        // ordered by the sort field ascending. The anonymous LinkedHashMap holds that single
        // ordering.
        List<CategoryCourse> categoryCourseList = categoryCourseRepository.find(categoryCourse, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("sort", BaseOrderEnum.ASC);
        }}));
        onePage.setList(categoryCourseList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(CategoryCourse categoryCourse) {
        if (Objects.isNull(categoryCourse)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Status is forced to NORMAL whatever the caller sent, so a new course is always created
        // active.
        categoryCourse.setStatus(BaseStatusEnum.NORMAL);
        categoryCourseRepository.save(categoryCourse);
        return ApiResult.ok(categoryCourse);
    }

    @Override
    public ApiResult update(CategoryCourse categoryCourse) {
        if (Objects.isNull(categoryCourse)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Writes the object as given; unlike save, status is not touched here.
        categoryCourseRepository.update(categoryCourse);
        return ApiResult.ok(categoryCourse);
    }

    @Override
    public ApiResult getCourse(String uid, Long courseId) {
        // Checks run in order: a blank uid gives NO_UID before courseId is looked at, then a null
        // id gives PARAMETER_ERROR, then an unknown course gives NOT_RESOURSE.
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(courseId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        CategoryCourseVO courseVO = new CategoryCourseVO();
        CategoryCourse course = categoryCourseRepository.find(courseId);
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // Only this course's wares in NORMAL status are included, in sort order.
        List<CategoryCourseWare> courseWares = categoryCourseWareRepository.getByCourseIdAndStatusOrderBySort(course.getId(), BaseStatusEnum.NORMAL);
        // playUrl and playUrlMp4 are cleared on each ware before returning. getVideo is where a
        // single ware's addresses are handed out, encrypted.
        courseWares.forEach(courseWare -> {
            courseWare.setPlayUrl(null);
            courseWare.setPlayUrlMp4(null);
        });
        courseVO.setCourse(course);
        courseVO.setWareList(courseWares);
        return ApiResult.ok(courseVO);
    }

    @Override
    public ApiResult getVideo(String uid, Long id) {
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        CategoryCourseWare categoryCourseWare = categoryCourseWareRepository.find(id);
        if (Objects.isNull(categoryCourseWare)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // History is saved before the URLs are replaced below, so the history service receives the
        // ware with its stored, unencrypted addresses.
        memberHistoryService.saveCourseMemberHistory(uid, categoryCourseWare);
        // Blank addresses are left as they are. Each non-blank one is replaced on the returned
        // object by its AES ciphertext, so the caller never sees the stored plaintext.
        if (StringUtils.isNotBlank(categoryCourseWare.getPlayUrl())) {
            String playUrl = EncryptUtils.aesEncrypt(categoryCourseWare.getPlayUrl());
            categoryCourseWare.setPlayUrl(playUrl);
        }
        if (StringUtils.isNotBlank(categoryCourseWare.getPlayUrlMp4())) {
            String playUrlMp4 = EncryptUtils.aesEncrypt(categoryCourseWare.getPlayUrlMp4());
            categoryCourseWare.setPlayUrlMp4(playUrlMp4);
        }
        return ApiResult.ok(categoryCourseWare);
    }
}
