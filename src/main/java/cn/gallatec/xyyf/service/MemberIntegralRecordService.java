/*
 * Declares recording a user's daily points from an IntegralLog entry.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 用户每日积分
 */
public interface MemberIntegralRecordService {

    ApiResult saveIntegralRecord(String uid, IntegralLog integralLog);
}
