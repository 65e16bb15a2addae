/*
 * Lists one category record's items that have the given status, lowest sort value first; the
 * result is empty when none match.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategoryItem;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

/**
 * 品类课程仓库类
 */
public interface NCategoryItemRepository extends BasicRepository<NCategoryItem> {

    List<NCategoryItem> findByCategoryRecordIdAndStatusOrderBySortAsc(Long categoryRecordId, BaseStatusEnum status);
}
