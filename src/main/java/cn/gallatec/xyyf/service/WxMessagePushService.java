/*
 * Declares one operation that handles an SphNotifyReq push notification and returns an ApiResult.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.SphNotifyReq;

public interface WxMessagePushService {

  /**
   * 消息推送
   *
   * @param sphNotifyReq
   * @return
   */
  ApiResult sphMessagePush(SphNotifyReq sphNotifyReq);
}
