/*
 * Declares login logging and check-in: save a LoginLog, today's logins, this week's check-ins and
 * check-in status per uid.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.LoginLog;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 登录记录与签到
 */
public interface LoginLogService {

    ApiResult saveLoginLog(LoginLog loginLog);

    /** 今日登录记录 */
    ApiResult countByLoginDay(String uid);

    /** 本周签到信息 */
    ApiResult signIn(String uid);

    ApiResult isSignIn(String uid);
}
