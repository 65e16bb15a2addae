package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.RedemptionCodeReq;

/**
 * @Description: 兑换
 */
public interface RedemptionCodeService {
    /**
     * 生成
     * @param redemptionCodeReq
     * @return
     */
    ApiResult batchSave(RedemptionCodeReq redemptionCodeReq);

    /**
     * 点击兑换按钮，兑换优惠券
     * @param uid
     * @param code
     * @return
     */
    ApiResult exchange(String uid, String code);
}
