/*
 * Declares course category operations: a paged list, save, update, and lookups of categories with
 * their courses, one keyed by user id and one by integer type.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Category;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 课程分类
 */
public interface CategoryService {

    ApiResult list(Category category, Integer pageNo, Integer pageSize);

    ApiResult save(Category category);

    ApiResult update(Category category);

    /** 分类及其课程 */
    ApiResult getCategory(String uid);

    /** 按类型查询分类及其课程 */
    ApiResult getCategoryByType(Integer type);
}
