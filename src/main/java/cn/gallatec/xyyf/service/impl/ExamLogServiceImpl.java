/*
 * Lists a member's exam logs page by page, starting from a phone number. The phone is resolved to
 * a member through MemberRepository, and the member's uid becomes the only field set on a probe
 * ExamLog. That same probe drives both the count and the page query, so the totals match the rows.
 * Results come newest first.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ExamLog;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ExamLogRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamLogService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 考试日志接口
 */
@Service
public class ExamLogServiceImpl implements ExamLogService {

    @Autowired
    private ExamLogRepository examLogRepository;

    @Autowired
    private MemberRepository memberRepository;

    /**
     * 根据手机号，分页查询考试日志
     * @param phone 手机号
     * @param pageNo 分页编号
     * @param pageSize 每页大小
     * @return 分页结果集
     */
    @Override
    public ApiResult getByPhone(String phone, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(phone)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // An unknown phone is reported as NOT_FOUND rather than as an empty page.
        Member member = memberRepository.findByMobile(phone);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }

        ExamLog examLog = new ExamLog();
        examLog.setUid(member.getUid());
        long count = examLogRepository.count(examLog);
        OnePage<ExamLog> onePage = new OnePage<>(count, pageNo, pageSize);
        // With no logs, the empty page is returned without running the list query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<ExamLog> examLogList = examLogRepository.find(examLog, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
            {
                put("gmtCreated", BaseOrderEnum.DESC);
            }
        }));
        // Each returned log is stamped with the phone passed in, so the response shows the number
        // the caller searched by.
        examLogList.stream().forEach(obj -> obj.setPhone(phone));

        onePage.setList(examLogList);
        return ApiResult.ok(onePage);
    }
}
