/*
 * Declares the points-log listing for a single user id.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 积分记录
 */
public interface IntegralLogService {

    ApiResult list(String uid);
}
