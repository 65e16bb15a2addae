/*
 * Handles course wares for administration: paged filtered listing, create, update, and the active
 * wares of one course. It reads and writes through a single repository and wraps every result in
 * an ApiResult. Unlike the learner view in the course service, courseWare returns wares with their
 * play addresses left in place.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CategoryCourseWareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryCourseWareService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CategoryCourseWareServiceImpl implements CategoryCourseWareService {

    @Autowired
    private CategoryCourseWareRepository categoryCourseWareRepository;

    @Override
    public ApiResult list(CategoryCourseWare categoryCourseWare, Integer pageNo, Integer pageSize) {
        // A null filter is replaced by an empty one, so the whole set of wares is counted and
        // listed.
        if (Objects.isNull(categoryCourseWare)) {
            categoryCourseWare = new CategoryCourseWare();
        }
        // A non-blank title becomes a %-wrapped pattern, e.g. "intro" becomes "%intro%", and stays
        // changed on the caller's object.
        if (StringUtils.isNotBlank(categoryCourseWare.getTitle())) {
            categoryCourseWare.setTitle("%" + categoryCourseWare.getTitle() + "%");
        }
        long count = categoryCourseWareRepository.count(categoryCourseWare);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // Zero matches return the empty page without running find.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // One page of matches, offset and size taken from OnePage, ordered by sort ascending.
        List<CategoryCourseWare> categoryCourseWareList = categoryCourseWareRepository.find(categoryCourseWare, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{ put("sort", BaseOrderEnum.ASC); }}));
        onePage.setList(categoryCourseWareList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(CategoryCourseWare categoryCourseWare) {
        if (Objects.isNull(categoryCourseWare)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // New wares are always stored with NORMAL status, overriding the caller's value.
        categoryCourseWare.setStatus(BaseStatusEnum.NORMAL);
        categoryCourseWareRepository.save(categoryCourseWare);
        return ApiResult.ok(categoryCourseWare);
    }

    @Override
    public ApiResult update(CategoryCourseWare categoryCourseWare) {
        if (Objects.isNull(categoryCourseWare)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Writes the ware as received, status included.
        categoryCourseWareRepository.update(categoryCourseWare);
        return ApiResult.ok(categoryCourseWare);
    }

    @Override
    public ApiResult<List<CategoryCourseWare>> courseWare(Long courseId) {
        // Returns only the course's NORMAL wares, ordered by sort; courseId is passed through
        // without a null check.
        List<CategoryCourseWare> courseWares = categoryCourseWareRepository.getByCourseIdAndStatusOrderBySort(courseId, BaseStatusEnum.NORMAL);
        return ApiResult.ok(courseWares);
    }
}
