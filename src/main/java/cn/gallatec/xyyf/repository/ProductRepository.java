/*
 * Lists a channel's products with the given status in sort order, or finds one product by its
 * bdPid, returning null if none.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Product;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

/**
 * 会员商品仓库类
 */
public interface ProductRepository extends BasicRepository<Product> {

    List<Product> findByChannelCodeAndStatusOrderBySort(String channelCode, BaseStatusEnum status);

    Product findByBdPid(String bdPid);
}
