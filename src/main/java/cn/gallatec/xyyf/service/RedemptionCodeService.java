package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.RedemptionCodeReq;

/**
 * @Description: 兑换
 */
public interface RedemptionCodeService {
    /**
     * 生成
     * @param redemptionCodeList
     * @return
     */
    ApiResult batchSave(RedemptionCodeReq redemptionCodeList);

    /**
     * 点击兑换按钮，兑换优惠券
     * @param uid
     * @param redemptionCode
     * @return
     */
    ApiResult exchange(String uid, String redemptionCode);
}
