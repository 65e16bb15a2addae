/*
 * Manages categories and builds the category-to-course tree the client browses. list, save and
 * update work on single categories like the other admin services here. getCategory and
 * getCategoryByType load all NORMAL categories (the latter only of one type) and all NORMAL
 * courses, each sorted by sort ascending, then group the courses under their category in memory.
 * The result is one CategoryVO per category, in category order, each holding its own courses in
 * course order.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.CategoryCourseRepository;
import cn.gallatec.xyyf.repository.CategoryRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CategoryService;
import cn.gallatec.xyyf.vo.CategoryVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CategoryServiceImpl implements CategoryService {

    @Autowired
    private CategoryRepository categoryRepository;
    @Autowired
    private CategoryCourseRepository categoryCourseRepository;

    @Override
    public ApiResult list(Category category, Integer pageNo, Integer pageSize) {
        // A null filter turns into an empty one, so every category is counted.
        if (Objects.isNull(category)) {
            category = new Category();
        }
        // Turns a non-blank title into a %-wrapped pattern such as "%news%", changing the caller's
        // object.
        if (StringUtils.isNotBlank(category.getTitle())) {
            category.setTitle("%" + category.getTitle() + "%");
        }
        long count = categoryRepository.count(category);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // No matches: return the empty page and skip the find query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Category> categoryList = categoryRepository.find(category, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{ put("sort", BaseOrderEnum.ASC); }}));
        onePage.setList(categoryList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(Category category) {
        if (Objects.isNull(category)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Status is set to NORMAL on create, overriding whatever the caller passed.
        category.setStatus(BaseStatusEnum.NORMAL);
        categoryRepository.save(category);
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult update(Category category) {
        if (Objects.isNull(category)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Update leaves status as sent by the caller.
        categoryRepository.update(category);
        return ApiResult.ok(category);
    }

    @Override
    public ApiResult getCategory(String uid) {
        List<CategoryVO> categoryVOList = new ArrayList<>();
        Category category = new Category();
        category.setStatus(BaseStatusEnum.NORMAL);
        // Loads all NORMAL categories, unpaged and ordered by sort ascending; this order becomes
        // the order of the result list.
        List<Category> categoryList = categoryRepository.find(category, SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{ put("sort", BaseOrderEnum.ASC); }}));

        // Collectors.toMap throws IllegalStateException if two categories share an id.
        Map<Long, Category> categoryMap = categoryList.stream().collect(Collectors.toMap(Category::getId, obj -> obj));
        CategoryCourse course = new CategoryCourse();
        course.setStatus(BaseStatusEnum.NORMAL);
        // All NORMAL courses of every category come from one query and are grouped in memory
        // below, rather than with one query per category.
        List<CategoryCourse> courseList = categoryCourseRepository.find(course, SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{ put("sort", BaseOrderEnum.ASC); }}));
        // Each category walks the whole course list, so the work grows with categories times
        // courses. Example: categories 1 and 2 with courses a (category 1), b (no category) and c
        // (category 2) give 1 -> [a] and 2 -> [c]. Course b lands in no group, and a category
        // without courses still appears with an empty list.
        categoryList.stream().forEach(categoryObj -> {
            List<CategoryCourse> tempCourseList = new ArrayList<>();
            courseList.stream().forEach(courseObj -> {
                // Courses with a null categoryId are skipped before unboxing. Matched courses keep
                // the sort order of courseList.
                if (Objects.nonNull(courseObj.getCategoryId()) && categoryObj.getId() == courseObj.getCategoryId().longValue()) {
                    tempCourseList.add(courseObj);
                }
            });
            CategoryVO categoryVO = new CategoryVO();
            categoryVO.setCategory(categoryObj);
            categoryVO.setCourseList(tempCourseList);
            categoryVOList.add(categoryVO);
        });
        return ApiResult.ok(categoryVOList);
    }

    @Override
    public ApiResult getCategoryByType(Integer type) {
        List<CategoryVO> categoryVOList = new ArrayList<>();
        Category category = new Category();
        category.setStatus(BaseStatusEnum.NORMAL);
        // Type narrows only the category query; the course query below is not filtered by type. A
        // course still lands only in a group whose category passed.
        category.setType(type);
        List<Category> categoryList = categoryRepository.find(category, SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{ put("sort", BaseOrderEnum.ASC); }}));

        CategoryCourse course = new CategoryCourse();
        course.setStatus(BaseStatusEnum.NORMAL);
        List<CategoryCourse> courseList = categoryCourseRepository.find(course, SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{ put("sort", BaseOrderEnum.ASC); }}));
        // Grouping matches getCategory: each returned category gets its courses in sort order,
        // possibly an empty list.
        categoryList.stream().forEach(categoryObj -> {
            List<CategoryCourse> tempCourseList = new ArrayList<>();
            courseList.stream().forEach(courseObj -> {
                if (Objects.nonNull(courseObj.getCategoryId()) && categoryObj.getId() == courseObj.getCategoryId().longValue()) {
                    tempCourseList.add(courseObj);
                }
            });
            CategoryVO categoryVO = new CategoryVO();
            categoryVO.setCategory(categoryObj);
            categoryVO.setCourseList(tempCourseList);
            categoryVOList.add(categoryVO);
        });
        return ApiResult.ok(categoryVOList);
    }

}
