package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ActivityProduct;

/**
 * 活动产品 repository
 */
public interface ActivityProductRepository extends BasicRepository<ActivityProduct> {
}
