/*
 * Records one login row per uid and day and works out a login streak from yesterday's row. When a
 * row is newly saved, it awards 1 to 5 points through a remote integral endpoint and writes a
 * local integral log. The read paths all look up today's row by uid and the date string from
 * TimeUtil: countByLoginDay returns that row stamped with the current time, and isSignIn reports
 * whether it exists. signIn builds a seven-day calendar in which each day's point value is
 * projected from stored rows and simulated ones. Lookups and saved rows use the same TimeUtil date
 * strings, so a row saved today is found by every later lookup on that day.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.entity.LoginLog;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.repository.IntegralLogRepository;
import cn.gallatec.xyyf.repository.LoginLogRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.LoginLogService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.util.IaasRequestUtils;
import cn.gallatec.xyyf.util.TimeUtil;
import cn.gallatec.xyyf.vo.SignInVO;
import cn.gallatec.xyyf.vo.SignInfoVO;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

/**
 * 用户登录日志
 */
@Service
public class LoginLogServiceImpl implements LoginLogService {

    private static final Logger log = LoggerFactory.getLogger(LoginLogServiceImpl.class);

    /**
     * Endpoint that giveIntegral posts each point award to.
     */
    @Value("${iaas.operation.user.integral.url}")
    private String addIntegralUrl;

    @Autowired
    LoginLogRepository loginLogRepository;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private IntegralLogRepository integralLogRepository;

    /**
     * Records at most one login row per uid and day, and awards streak points when that row is
     * first created. The row and the award are one transaction: a failed award keeps no row, and
     * the unique uid and day lets only one of two concurrent first logins through.
     */
    @Override
    @Transactional
    public ApiResult saveLoginLog(LoginLog loginLog) {
        //补充渠道id
        if (StringUtils.isBlank(loginLog.getChannel())) {
            // A blank channel is filled from the member record, or with BaseConstant.DIST ("3003") when
            // no member exists for the uid.
            Member byUid = memberRepository.getByUid(loginLog.getUid());
            if (byUid != null) {
                loginLog.setChannel(byUid.getChannelCode());
            } else {
                loginLog.setChannel(BaseConstant.DIST);
            }
        }
        // Both dates are lookup keys. The saved row's loginDay is set to nowDay so that a second
        // call on the same day finds it and stops.
        String ysDay = TimeUtil.getPreDateStr();
        String nowDay = TimeUtil.getDateStr();
        loginLog.setLoginDay(nowDay);
        // The streak starts at 1 and is raised only when a row for yesterday exists, so missing
        // one day resets it.
        loginLog.setContinuousDay(1);
        //获取和当前日期相等的数据，登录日志。
        LoginLog oldLoginLog = loginLogRepository.findByUidAndLoginDay(loginLog.getUid(), nowDay);
        // A second login on the same day returns an empty ok result and gives no award.
        if (Objects.nonNull(oldLoginLog)) {
            return ApiResult.ok();
        }
        //获取昨天的日期的那条数据
        LoginLog yesterdayLog = loginLogRepository.findByUidAndLoginDay(loginLog.getUid(), ysDay);
        //如果有，当前连续登录天数加一
        if (Objects.nonNull(yesterdayLog)) {
            // Example: yesterday's row holds 4, so today's row is saved with 5.
            loginLog.setContinuousDay(yesterdayLog.getContinuousDay() + 1);
        }
        // The entity returned by save is used from here on, so the id passed to giveIntegral as
        // opContent is the one save returns.
        loginLog = loginLogRepository.save(loginLog);
        //连续登录给予积分
        if (Objects.nonNull(loginLog)) {
            // giveIntegral sets count on this object, so it must run before count is read for the
            // response.
            giveIntegral(loginLog);
            return ApiResult.ok(loginLog, loginLog.getCount());
        }
        return ApiResult.ok(loginLog);
    }

    /**
     * 连续登录给用户增加积分
     *
     * @param loginLog
     */
    private void giveIntegral(LoginLog loginLog) {
        // The remote award request is a plain map with type and opType sent as fixed values, the
        // new login row id as opContent, and the award amount and BIZ_CODE added below.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", loginLog.getUid());
        params.put("type", 0);
        params.put("opType", 4);
        params.put("opContent", loginLog.getId());

        // The award equals the streak capped at 5: a streak of 3 gives 3, and a streak of 8 gives
        // 5. A streak below 1 keeps the default of 1.
        Integer award = 1;
        if (loginLog.getContinuousDay() == 1) {
            award = 1;
        } else if (loginLog.getContinuousDay() == 2) {
            award = 2;
        } else if (loginLog.getContinuousDay() == 3) {
            award = 3;
        } else if (loginLog.getContinuousDay() == 4) {
            award = 4;
        } else if (loginLog.getContinuousDay() >= 5) {
            award = 5;
        }
        params.put("amount", award);
        params.put("bizCode", BaseConstant.BIZ_CODE);
        // The map is posted as the request body. Apart from being logged, the checked result is
        // not used by this method before the local log is written.
        ResponseEntity<ApiResult> responseEntity = restTemplate.postForEntity(addIntegralUrl, new HttpEntity<>(params), ApiResult.class);
        ApiResult checkIaasResult = IaasRequestUtils.checkIaasResult(responseEntity);
        log.info("task add integral result : {}", JSON.toJSONString(checkIaasResult));
        // count and isSign are set on the caller's object, and saveLoginLog returns count as the
        // award.
        loginLog.setCount(award);
        loginLog.setIsSign(true);
        IntegralLog integralLog = new IntegralLog();
        integralLog.setUid(loginLog.getUid());
        integralLog.setCount(award);
        // The title carries the streak length, e.g. a streak of 3 gives a title ending in "3天".
        integralLog.setTitle("连续签到打卡" + loginLog.getContinuousDay() + "天");
        integralLog.setGmtCreated(new Date());
        integralLogRepository.save(integralLog);
    }

    @Override
    public ApiResult countByLoginDay(String uid) {
        // If the user has no row today, the result carries null data and no timestamp is set.
        LoginLog todayLog = loginLogRepository.findByUidAndLoginDay(uid, TimeUtil.getDateStr());
        if (Objects.nonNull(todayLog)) {
            todayLog.setCurrentTime(new Date());
        }
        return ApiResult.ok(todayLog);
    }

    @Override
    public ApiResult signIn(String uid) {
        // Loads every row from TimeUtil.weekOne() onward, ordered by day, to fill the seven
        // calendar slots.
        List<LoginLog> weekLogin = loginLogRepository.findByUidAndLoginDayGreaterThanEqualOrderByLoginDay(uid, TimeUtil.weekOne());
        // Collectors.toMap throws IllegalStateException on a duplicate key, so two rows with the
        // same loginDay make this call fail.
        Map<String, LoginLog> loginLogMap = weekLogin.stream().collect(Collectors.toMap(LoginLog::getLoginDay, loginLog -> loginLog));
        List<SignInfoVO> signInfoVOList = new ArrayList<>();
        Boolean todayIsSignIn = false;
        // Each slot i is the date TimeUtil.dayOfWeek(i). The map is updated as the loop runs, so
        // each slot reads the streak that the slot before it left in the map.
        for (int i = 0; i < 7; i++) {
            SignInfoVO signInfoVO = new SignInfoVO();
            signInfoVO.setIsSign(true);
            String currentDay = TimeUtil.dayOfWeek(i);
            signInfoVO.setDate(TimeUtil.formatMonthDay(currentDay));
            //可得积分
            int count = 1;
            LoginLog today = loginLogMap.get(currentDay);
            LoginLog yesterday = null;
            if (i > 0) {
                yesterday = loginLogMap.get(TimeUtil.dayOfWeek(i - 1));
            }
            // For a signed day, count is the stored streak capped at 5, and the row's
            // continuousDay is then raised by one in place. For example, Monday stored with 1
            // shows 1 and leaves 2 in the map, so an unsigned Tuesday reads 2 as its predecessor.
            if (Objects.nonNull(today)) {
                //表示该用户已签到
                //明天的签到登录日志
                if (today.getContinuousDay() == 1) {
                    count = 1;
                    LoginLog loginLog = loginLogMap.get(today.getLoginDay());
                    loginLog.setContinuousDay(today.getContinuousDay() + 1);
                    loginLogMap.put(today.getLoginDay(), loginLog);
                } else if (today.getContinuousDay() == 2) {
                    count = 2;
                    LoginLog loginLog = loginLogMap.get(today.getLoginDay());
                    loginLog.setContinuousDay(today.getContinuousDay() + 1);
                    loginLogMap.put(today.getLoginDay(), loginLog);
                } else if (today.getContinuousDay() == 3) {
                    count = 3;
                    LoginLog loginLog = loginLogMap.get(today.getLoginDay());
                    loginLog.setContinuousDay(today.getContinuousDay() + 1);
                    loginLogMap.put(today.getLoginDay(), loginLog);
                } else if (today.getContinuousDay() == 4) {
                    count = 4;
                    LoginLog loginLog = loginLogMap.get(today.getLoginDay());
                    loginLog.setContinuousDay(today.getContinuousDay() + 1);
                    loginLogMap.put(today.getLoginDay(), loginLog);
                } else if (today.getContinuousDay() >= 5) {
                    count = 5;
                    LoginLog loginLog = loginLogMap.get(today.getLoginDay());
                    loginLog.setContinuousDay(today.getContinuousDay() + 1);
                    loginLogMap.put(today.getLoginDay(), loginLog);
                }
            } else {
                //表示未签到
                signInfoVO.setIsSign(false);

                // An unsigned day shows its predecessor's map streak capped at 5. Example: the
                // predecessor holds 3, so this day shows 3 and the simulated row below gets 4.
                if (Objects.nonNull(yesterday)) {
                    //今天未签到，有昨天的数据
                    //获取用户今天可获得积分
                    if (yesterday.getContinuousDay() == 1) {
                        count = 1;
                    } else if (yesterday.getContinuousDay() == 2) {
                        count = 2;
                    } else if (yesterday.getContinuousDay() == 3) {
                        count = 3;
                    }else if (yesterday.getContinuousDay() == 4) {
                        count = 4;
                    }  else if (yesterday.getContinuousDay() >= 5) {
                        count = 5;
                    }
                } else {
                    //今天未签到，且没有最近连续登录的记录，则将上次的初始化
                    yesterday = new LoginLog();
                    // With no predecessor, count stays 1 and a streak-1 placeholder is put under
                    // the previous day's key. For i = 0 that key is TimeUtil.dayOfWeek(-1).
                    yesterday.setContinuousDay(1);
                    yesterday.setLoginDay(TimeUtil.dayOfWeek(i - 1));
                    loginLogMap.put(TimeUtil.dayOfWeek(i - 1), yesterday);
                }
                //未签到的时候，先构造一条今天的模拟数据，再计算明天的
                today = new LoginLog();
                today.setContinuousDay(yesterday.getContinuousDay() + 1);
                today.setLoginDay(currentDay);
                loginLogMap.put(currentDay, today);
            }
            signInfoVO.setCount(count);
            signInfoVOList.add(signInfoVO);
            // todayIsSignIn comes only from the slot whose date equals today. It stays false if
            // none of the seven dates matches.
            String dateStr = TimeUtil.getDateStr();
            if (dateStr.equals(currentDay)) {
                todayIsSignIn = signInfoVO.getIsSign();
            }
        }
        log.info("sign in info : {}", JSON.toJSONString(signInfoVOList));
        //返回用户签到信息
        SignInVO signInVO = new SignInVO();
        // The streak returned to the caller comes from a fresh lookup of today's row, not from the
        // calendar map. It is 0 when the user has not logged in today.
        LoginLog loginLog = loginLogRepository.findByUidAndLoginDay(uid, TimeUtil.getDateStr());
        Integer continuousDay = 0;
        if (Objects.nonNull(loginLog)) {
            continuousDay = loginLog.getContinuousDay();
        }
        signInVO.setContinuousDay(continuousDay);
        signInVO.setSignInfo(signInfoVOList);
        signInVO.setTodayIsSignIn(todayIsSignIn);
        return ApiResult.ok(signInVO);
    }

    @Override
    public ApiResult isSignIn(String uid) {
        // Existence of today's row is the only sign-in test.
        LoginLog loginLog = loginLogRepository.findByUidAndLoginDay(uid, TimeUtil.getDateStr());
        if (loginLog == null) {
            return ApiResult.ok(false);
        }
        return ApiResult.ok(true);
    }
}
