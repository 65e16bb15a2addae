package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 活动商品
 */
public interface ActivityService {

    /** 查询活动商品 */
    ApiResult findProduct(Long pid);

    /** 创建活动商品订单 */
    ApiResult<OrderInfo> createdOrder(String uid, Long productId);
}
