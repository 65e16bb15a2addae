package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Complain;

/**
 * 投诉
 */
public interface ComplainRepository extends BasicRepository<Complain>{
}
