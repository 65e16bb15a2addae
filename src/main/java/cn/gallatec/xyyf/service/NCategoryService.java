package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.NCategory;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.entity.NCategoryRecord;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: left-类目接口
 */
public interface NCategoryService {


    /**
     * 根据类目id获取类目信息（类目+记录+素材）
     *
     * @param categoryId 类目id
     * @return
     */
    ApiResult getCategoryByCategoryId(Long categoryId);

    /**
     * 课程分类查询列表
     *
     * @param category 课程查询参数
     * @param pageNo   页码
     * @param pageSize 每页显示大小
     * @return apiResult
     */
    ApiResult list(NCategory category, Integer pageNo, Integer pageSize);

    /**
     * 保存课程
     *
     * @param category 课程
     * @return apiResult
     */
    ApiResult save(NCategory category);


    /**
     * 修改课程
     *
     * @param category 课程
     * @return apiResult
     */
    ApiResult update(NCategory category);

    /**
     * 类目记录列表查询
     *
     * @param categoryRecord 类目记录查询参数
     * @param pageNo   页码
     * @param pageSize 每页显示大小
     * @return apiResult
     */
    ApiResult list(NCategoryRecord categoryRecord, Integer pageNo, Integer pageSize);

    /**
     * 保存类目记录
     *
     * @param categoryRecord 类目记录
     * @return apiResult
     */
    ApiResult save(NCategoryRecord categoryRecord);

    /**
     * 修改类目记录
     *
     * @param categoryRecord 课程
     * @return apiResult
     */
    ApiResult update(NCategoryRecord categoryRecord);

    /**
     * 类目素材列表查询
     *
     * @param categoryItem 类目素材查询参数
     * @param pageNo   页码
     * @param pageSize 每页显示大小
     * @return apiResult
     */
    ApiResult list(NCategoryItem categoryItem, Integer pageNo, Integer pageSize);

    /**
     * 保存类目素材
     *
     * @param categoryItem 类目素材
     * @return apiResult
     */
    ApiResult save(NCategoryItem categoryItem);

    /**
     * 修改类目素材
     *
     * @param categoryItem 类目素材
     * @return apiResult
     */
    ApiResult update(NCategoryItem categoryItem);

}
