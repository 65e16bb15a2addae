package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.BdUnShippingVO;
import cn.gallatec.xyyf.vo.order.CreateOrderReq;
import cn.gallatec.xyyf.vo.order.CreateOrderResp;

public interface OrderService {
  /**
   * Keyed by payment order id; the three-argument overload below takes the order id first and
   * payOrderId last.
   */
  ApiResult updateOrder(String payOrderId,String status);

  ApiResult orderCompleted(BdUnShippingVO vo, String uId);

  ApiResult memberProduct(String uid, String productName);

  ApiResult orderInfo(String uid);

  ApiResult<CreateOrderResp> create(CreateOrderReq orderReq);

  /**
   * Takes only an order id and no status.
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
   * @param payOrderId
   * @param status
   * @return
   */
  ApiResult updateOrder(String orderId,String status,String payOrderId);



  /**
   * The pay type selects which product's purchase is checked for the user.
   */
  ApiResult isBuy(String uid, PayTypeEnum paytype);

  /**
   * 创建连续包月支付
   * @param uid
   * @param productId
   * @param callBackUrl
   * @return
   */
  ApiResult createSubscriptionOrder(String uid, Long productId, String callBackUrl);

  /**
   * productId is a String here, while createSubscriptionOrder takes a Long.
   */
  ApiResult giveVipDay(String uid, String productId, Integer days);
}
