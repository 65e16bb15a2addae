package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.BdUnShippingVO;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;

public interface OrderService {
  /**
   * Marks the order paid; the three-argument overload below also takes the purchase token.
   */
  ApiResult updateOrder(String orderId,String thirdPartOrderId);

  ApiResult orderCompleted(BdUnShippingVO bdUnShippingVO, String uid);

  ApiResult memberProduct(String channel, String uid);

  ApiResult orderInfo(String orderId);

  ApiResult<CreateOrderResp> create(CreateOrderReq createOrderReq);

  /**
   * Takes only an order id, with no third-party order id.
   */
  ApiResult updateEfunPayOrder(String orderId);

  ApiResult record(String uid);

  /**
   *  赠送会员
   * @param uid
   * @return
   */
  ApiResult giveFreeVip(String uid);


  /**
   * 更新订单
   * @param orderId
   * @param thirdPartOrderId
   * @param purchaseToken
   * @return
   */
  ApiResult updateOrder(String orderId,String thirdPartOrderId,String purchaseToken);



  /**
   * The pay type selects which product's purchase is checked for the user.
   */
  ApiResult isBuy(String uid, PayTypeEnum payType);

  /**
   * 创建连续包月支付
   * @param uid
   * @param productId
   * @param orderId
   * @return
   */
  ApiResult createSubscriptionOrder(String uid, Long productId, String orderId);

  ApiResult giveVipDay(String uid, String title, Integer day);
}
