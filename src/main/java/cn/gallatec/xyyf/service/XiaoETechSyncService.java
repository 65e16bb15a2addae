package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 小e科技同步数据
 */
public interface XiaoETechSyncService {

  /**
   * 同步订单中心的数据接口
   *
   * @return
   */
  ApiResult syncOrder();
}
