/*
 * Awards 10 points per call, at most 10 times per user per day, and tracks the awards in a per-day
 * record keyed by uid and the date string. The first award of a day creates that record with count
 * 1, and later awards raise its count. Each award calls userRepo.operationIntegral with the record
 * id and saves the caller's IntegralLog with uid, amount 10 and a timestamp. All of this runs in
 * one transaction.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.entity.MemberIntegralRecord;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.IntegralLogRepository;
import cn.gallatec.xyyf.repository.MemberIntegralRecordRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberIntegralRecordService;
import cn.gallatec.xyyf.util.DateUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MemberIntegralRecordServiceImpl implements MemberIntegralRecordService {

    @Autowired
    private MemberIntegralRecordRepository memberIntegralRecordRepository;

    @Autowired
    private UserRepo userRepo;

    @Autowired
    private IntegralLogRepository integralLogRepository;

    @Override
    @Transactional
    public ApiResult saveIntegralRecord(String uid, IntegralLog integralLog) {
        String dateStr = DateUtil.getDateStr();
        MemberIntegralRecord byUidAndDay = memberIntegralRecordRepository.findByUidAndDay(uid, dateStr);
        //获取当天当用户积分获取的记录
        if (byUidAndDay != null) {
            //判断积分是否超出上限
            Integer count = byUidAndDay.getCount();
            // Awards are allowed while the count is below 10. Example: count 9 becomes 10 and is
            // paid, and the next call sees 10 and returns false. That makes 10 awards, or 100
            // points, a day.
            if (count < 10) {
                //当日获取次数加一
                byUidAndDay.setCount(byUidAndDay.getCount() + 1);
                memberIntegralRecordRepository.update(byUidAndDay);
                //给用户增加积分
                userRepo.operationIntegral(uid, 0, 1, byUidAndDay.getId() + "", 10);
                //插入积分记录
                integralLog.setUid(uid);
                integralLog.setCount(10);
                integralLog.setGmtCreated(new Date());
                integralLogRepository.save(integralLog);
                return ApiResult.ok(true);
            } else {
                //超出今日可获得积分上限
                return ApiResult.ok(false);
            }
        } else {
            //记录用户每日获得积分
            MemberIntegralRecord memberIntegralRecord = new MemberIntegralRecord();
            memberIntegralRecord.setDay(DateUtil.getDateStr());
            memberIntegralRecord.setCount(1);
            memberIntegralRecord.setUid(uid);
            memberIntegralRecord.setGmtCreated(new Date());
            memberIntegralRecordRepository.save(memberIntegralRecord);
            //给用户增加积分
            userRepo.operationIntegral(uid, 0, 1, memberIntegralRecord.getId() + "", 10);
            //插入积分记录
            integralLog.setUid(uid);
            integralLog.setCount(10);
            integralLog.setGmtCreated(new Date());
            integralLogRepository.save(integralLog);
            return ApiResult.ok(true);
        }
    }
}
