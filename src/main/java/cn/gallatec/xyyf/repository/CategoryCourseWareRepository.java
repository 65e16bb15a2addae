/*
 * Lists the course-ware rows of one course in a given status.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

/**
 * @theme 分类课程课件仓库类
 */
public interface CategoryCourseWareRepository extends BasicRepository<CategoryCourseWare> {

    /**
     * The derived name sorts ascending, so the row with sort 1 comes before the row with sort 3.
     */
    List<CategoryCourseWare> getByCourseIdAndStatusOrderBySort(Long id, BaseStatusEnum status);

}
