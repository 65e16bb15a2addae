package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategory;

/**
 * 品类仓库类
 */
public interface NCategoryRepository extends BasicRepository<NCategory> {
}
