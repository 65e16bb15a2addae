/*
 * Declares using and saving a promotion for a user id.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 用户优惠活动
 */
public interface MemberPromotionService {

    ApiResult usePromotion(String uid);

    ApiResult savePromotion(String uid);
}
