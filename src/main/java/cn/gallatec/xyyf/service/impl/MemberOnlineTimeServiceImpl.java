/*
 * Accumulates per-device online time for the current day and, when the caller's mobile number
 * belongs to a known member, ties that day's record to the member and adds a login log entry.
 * addTimeAcc loads or creates the device's record for today and adds the reported time. If the
 * member is found, it switches the record from VISITOR to MEMBER. It then saves the record.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.MemberLoginLog;
import cn.gallatec.xyyf.entity.MemberOnlineTime;
import cn.gallatec.xyyf.enums.MemberTypeEnum;
import cn.gallatec.xyyf.repository.MemberLoginLogRepository;
import cn.gallatec.xyyf.repository.MemberOnlineTimeRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberOnlineTimeService;
import cn.gallatec.xyyf.util.DateUtil;

import com.alibaba.fastjson.JSON;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberOnlineTimeServiceImpl implements MemberOnlineTimeService {

    private static final Logger log = LoggerFactory.getLogger(MemberOnlineTimeServiceImpl.class);

    @Autowired
    private MemberOnlineTimeRepository memberOnlineTimeRepository;

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private MemberLoginLogRepository memberLoginLogRepository;

    @Override
    public ApiResult addTimeAcc(MemberOnlineTime memberOnlineTime) {
        log.info("member online time param : {}", JSON.toJSONString(memberOnlineTime));
        String mobile = memberOnlineTime.getMobile();
        // Records are looked up by device code and today's date string, so time reported on a new
        // date starts a fresh record.
        MemberOnlineTime dbData = memberOnlineTimeRepository.findByDeviceCodeAndDay(memberOnlineTime.getDeviceCode(), DateUtil.getDateStr());
        if(Objects.isNull(dbData)){
            dbData = new MemberOnlineTime();
            dbData.setChannel(memberOnlineTime.getChannel());
            dbData.setDay(DateUtil.getDateStr());
            dbData.setTimeAcc(memberOnlineTime.getTimeAcc());
            dbData.setType(MemberTypeEnum.VISITOR);
            dbData.setDeviceCode(memberOnlineTime.getDeviceCode());
        } else {
            //原有的记录,时间累加
            dbData.setTimeAcc(dbData.getTimeAcc() + memberOnlineTime.getTimeAcc());
        }
        // A blank mobile, or one with no matching member, leaves the type as it was (VISITOR for
        // new records) and writes no login log.
        if(StringUtils.isNotBlank(mobile)){
            Member member = memberRepository.findByMobile(mobile);
            if(Objects.nonNull(member)){
                dbData.setUid(member.getUid());
                dbData.setType(MemberTypeEnum.MEMBER);
                saveLog(member.getUid(),memberOnlineTime.getChannel(),memberOnlineTime.getTimeAcc());
            }
        }
        memberOnlineTimeRepository.save(dbData);
        return ApiResult.ok();
    }

    /**
     * Logs only this call's reported time, not the day's accumulated total, under today's date
     * string.
     */
    private void saveLog(String uid, String channel, Integer timeAcc) {
        MemberLoginLog memberLoginLog = new MemberLoginLog();
        memberLoginLog.setChannel(channel);
        memberLoginLog.setTimeAcc(timeAcc);
        memberLoginLog.setUid(uid);
        memberLoginLog.setDay(DateUtil.getDateStr());
        memberLoginLogRepository.save(memberLoginLog);
    }
}
