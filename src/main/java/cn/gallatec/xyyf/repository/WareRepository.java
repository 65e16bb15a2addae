package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Ware;

/**
 * 单元素材仓库类
 */
public interface WareRepository extends BasicRepository<Ware> {
}
