/*
 * Looks up activity products and creates orders for them through the order repo, then stores each
 * created order as a local OrderInfo record. findProduct stamps the product with the current time
 * before returning it. createdOrder builds a request map carrying one authorization entry and
 * sends it to orderRepo.create. On success it reads the returned id and saves the local record
 * through saveOrderInfo.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ActivityProduct;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.repo.OrderRepo;
import cn.gallatec.xyyf.repository.ActivityProductRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ActivityService;
import cn.gallatec.xyyf.util.BaseConstant;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityServiceImpl implements ActivityService {

  @Autowired
  private ActivityProductRepository activityProductRepository;

  @Autowired
  private OrderInfoRepository orderInfoRepository;

  @Autowired
  private OrderRepo orderRepo;

  @Override
  public ApiResult findProduct(Long pid) {
    ActivityProduct activityProduct = activityProductRepository.find(pid);
    if (Objects.isNull(activityProduct)) {
      return ApiResult.error(ApiCode.NOT_RESOURSE);
    }
    activityProduct.setCurrentTime(new Date());
    return ApiResult.ok(activityProduct);
  }

  @Override
  public ApiResult<OrderInfo> createdOrder(String uid, Long productId) {
    ActivityProduct activityProduct = activityProductRepository.find(productId);
    if (Objects.isNull(activityProduct)) {
      return ApiResult.error(ApiCode.NOT_RESOURSE);
    }
    Map<String, Object> param = new HashMap<>();
    param.put("bizCode", BaseConstant.BIZ_CODE);
    param.put("uid", uid);
    param.put("pid", activityProduct.getId());
    param.put("gid", BaseConstant.PROJECT_ID);
    param.put("price", activityProduct.getPrice());
    param.put("title", activityProduct.getTitle());
    param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
    param.put("addDays", activityProduct.getAddDays());
    param.put("status", "0");
    param.put("insertAuth", "true");

    // The authorization entry uses the fixed BaseConstant.PRODUCT_ID as its pid, not the activity
    // product's id that the order uses; title and addDays are copied from the product.
    Map<String, Object> authParam = new HashMap<>();
    authParam.put("bizCode", BaseConstant.BIZ_CODE);
    authParam.put("uid", uid);
    authParam.put("pid", BaseConstant.PRODUCT_ID);
    authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
    authParam.put("title", activityProduct.getTitle());
    authParam.put("addDays", activityProduct.getAddDays());
    param.put("authList", Collections.singletonList(authParam));
    ApiResult apiResult = orderRepo.create(param, BaseConstant.DIST);
    // On failure the repo's own result is returned unchanged.
    if (apiResult.getSuccess()) {
      // The data is cast to a map and its "id" value becomes the local order id; a missing id
      // makes toString throw a NullPointerException.
      Map<String, Object> orderMap = (Map<String, Object>) apiResult.getData();
      OrderInfo orderInfo = saveOrderInfo(uid, orderMap.get("id").toString(), activityProduct);
      // If the local save yields null, the remote order result is returned instead of the
      // OrderInfo.
      if (Objects.nonNull(orderInfo)) {
        return ApiResult.ok(orderInfo);
      }
    }
    return apiResult;
  }

  /**
   * Records the order type as PayTypeEnum.YEAR whatever the product is.
   */
  private OrderInfo saveOrderInfo(String uid, String orderId, ActivityProduct activityProduct) {
    OrderInfo orderInfo = new OrderInfo();
    orderInfo.setUid(uid);
    orderInfo.setProductId(activityProduct.getId());
    orderInfo.setOrderId(orderId);
    orderInfo.setPrice(activityProduct.getPrice());
    orderInfo.setTitle(activityProduct.getTitle());
    orderInfo.setType(PayTypeEnum.YEAR);
    return orderInfoRepository.save(orderInfo);
  }
}
