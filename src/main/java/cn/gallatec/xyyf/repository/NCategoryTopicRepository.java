package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategoryTopic;

/**
 * 品类专题仓库类
 */
public interface NCategoryTopicRepository extends BasicRepository<NCategoryTopic> {
}
