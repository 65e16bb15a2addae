package cn.gallatec.xyyf.service;

/**
 * Both methods return raw strings rather than ApiResult, so callers read the content themselves.
 */
public interface WxInterfaceService {

  /**
   * 获取accessToken
   *
   * @return
   */
  String getSphAccessToken();

  /**
   * 视频号交易订单信息获取
   * @param productOrderId
   * @return
   */
  String orderInfo(String productOrderId);
}
