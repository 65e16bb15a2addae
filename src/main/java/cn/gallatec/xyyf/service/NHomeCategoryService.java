package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.entity.NHomeCategory;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

/**
 * @Description: 首页分类
 */
public interface NHomeCategoryService {


    /**
     * 查询首页分类列表
     * @param category
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult list(NHomeCategory category, Integer pageNo, Integer pageSize);

    /**
     * 保存分类
     *
     * @param category
     * @return
     */
    ApiResult save(NHomeCategory category);

    /**
     * Update counterpart of save; it takes the same NHomeCategory type, and which fields it writes
     * is up to the implementation.
     */
    ApiResult update(NHomeCategory category);

    /**
     * 获取分类列表
     * @return
     */
    ApiResult<List<NCategory>> categoryList();

    /**
     * 获取分类记录列表
     * @param categoryId
     * @return
     */
    ApiResult<List<NCategoryRecord>> recordList(Long categoryId);

}
