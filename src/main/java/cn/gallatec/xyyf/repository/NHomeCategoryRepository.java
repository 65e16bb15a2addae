/*
 * Lists home page categories having the given status, lowest sort value first; the list is empty
 * when none match.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NHomeCategory;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

/**
 * 首页品类仓库类
 */
public interface NHomeCategoryRepository extends BasicRepository<NHomeCategory> {

    List<NHomeCategory> findByStatusOrderBySortAsc(BaseStatusEnum status);
}
