/*
 * Answers a signed request for a member's daily study report. It first checks that all four inputs
 * are present. It then recomputes a SHA-1 signature from the request fields, compares it with the
 * authorization value, and DES-decrypts dumiId into JSON that holds the member's mobile number.
 * The mobile number finds the member, the member's uid fetches the report rows, and build turns
 * each row into a list of labelled detail fields. Every outcome is an ApiResult, and exceptions
 * inside the main block are logged and reported as PARAMETER_INVALID.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.MemberReport;
import cn.gallatec.xyyf.repository.MemberReportRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.baidu.ApiCode;
import cn.gallatec.xyyf.result.baidu.ApiResult;
import cn.gallatec.xyyf.service.DailyReportService;
import cn.gallatec.xyyf.service.MemberReportService;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.util.Encrypt;
import cn.gallatec.xyyf.vo.DailyReportApiVO;
import cn.gallatec.xyyf.vo.DailyReportReqVO;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 学习报告API接口调用
 */
@Service
public class DailyReportServiceImpl implements DailyReportService, MemberReportService {

    private static final Logger log = LoggerFactory.getLogger(DailyReportServiceImpl.class);

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private MemberReportRepository memberReportRepository;

    /**
     * 学习报告接口
     * @param authorization
     * @param dailyReportReqVO
     * @return
     */
    @Override
    public ApiResult getDailyReport(String authorization, DailyReportReqVO dailyReportReqVO) {
        //参数检验
        if (StringUtils.isBlank(authorization)||
                Objects.isNull(dailyReportReqVO)||
                StringUtils.isBlank(dailyReportReqVO.getBotIds())||
                StringUtils.isBlank(dailyReportReqVO.getDumiId())||
                StringUtils.isBlank(dailyReportReqVO.getTimestamp())) {
            // A null request or any blank field among the four fails here, before any hashing,
            // decryption or lookup.
            return ApiResult.error(ApiCode.PARAMETER_INVALID);
        }
        try {
            /**
             * 签名检验
             */
            List<String> paramArr = new ArrayList<>();
            paramArr.add(dailyReportReqVO.getDumiId());
            paramArr.add(dailyReportReqVO.getTimestamp());
            paramArr.add("SIGN_SALT_PLACEHOLDER");
            paramArr.add(dailyReportReqVO.getBotIds());
            // Sorting makes the signature independent of field order. The three request fields and
            // the fixed string are ordered lexicographically and then joined with '_', so values
            // "c", "a", "b" become "a_b_c" before hashing, and the caller must build its signature
            // the same way.
            Collections.sort(paramArr);
            String rule = StringUtils.join(paramArr,'_');
            String signature = Encrypt.createSHA1Sign(rule);
            // Exact, case-sensitive string equality, so the caller's hex text must match the case
            // that Encrypt.createSHA1Sign produces.
            if (!authorization.equals(signature)){
                return ApiResult.error(ApiCode.INVALID_TOKEN);
            }

            //定义返回结果
            List<DailyReportApiVO> dailyReportApiVOList = new ArrayList<>();

            //DES解密
            String beforeDumiId = dailyReportReqVO.getDumiId();
            // The decrypted text must be JSON with a "dumiId" key. If the key is absent, get
            // returns null and toString throws, which the catch turns into PARAMETER_INVALID.
            String afterDumiId = Encrypt.desDecrypt(beforeDumiId,"DES_KEY_PLACEHOLDER");
            //转成json获取phone
            String phone = JSONObject.parseObject(afterDumiId).get("dumiId").toString();
            // The caller's request object is changed in place, so after the call it holds the
            // decrypted phone rather than the encrypted value.
            dailyReportReqVO.setDumiId(phone);

            //根据该手机号获取当天的学习记录
            Member member = memberRepository.findByMobile(phone);
            if (Objects.isNull(member)){
                return ApiResult.error(ApiCode.NOT_FOUND);
            }

            // Rows are looked up by the member's uid. A null or empty result gives NOT_FOUND, the
            // same code as an unknown mobile number.
            List<MemberReport> memberReportList = memberReportRepository.getMemberDailyReport(member.getUid());
            //无记录
            if (memberReportList == null || memberReportList.size() == 0){
                return ApiResult.error(ApiCode.NOT_FOUND);
            }

            //遍历
            memberReportList.stream().forEach(obj -> {
                DailyReportApiVO dailyReportApiVO = build(obj);
                // Every item gets the same fixed bot id and summary text, whatever the row
                // contains.
                dailyReportApiVO.setBotId("BOT_ID_PLACEHOLDER");
                dailyReportApiVO.setSummary("测试总结");
                dailyReportApiVOList.add(dailyReportApiVO);
            });
            return ApiResult.ok(dailyReportApiVOList);
        }catch (Exception e){
            // Only the exception message is logged, not the stack trace, and control falls through
            // to the PARAMETER_INVALID return below.
            log.error("学习报告API接口异常：{}",e.getMessage());
        }
        return ApiResult.error(ApiCode.PARAMETER_INVALID);
    }

    /**
     * Produces one report item whose detail list holds 20 entries in fixed order, each made of a
     * display label, a snake_case key and a string value. Enum fields use getName(), counts are
     * turned into text with +"", and have_read uses the enum ordinal, so its number depends on the
     * declaration order of that enum.
     */
    private DailyReportApiVO build(MemberReport memberReport){
        DailyReportApiVO dailyReportApiVO  = new DailyReportApiVO();

        List<DailyReportApiVO.DetailField> detailList = new ArrayList<>();
        // DetailField is an inner class, so each entry needs an enclosing DailyReportApiVO
        // instance; a separate new one is created for every entry rather than using
        // dailyReportApiVO.
        detailList.add(new DailyReportApiVO().new DetailField("课程名称","course_title",memberReport.getCourseTitle()));
        detailList.add(new DailyReportApiVO().new DetailField("课件名称","lesson_title",memberReport.getLessonTitle()));
        detailList.add(new DailyReportApiVO().new DetailField("预习，复习","type",memberReport.getType().getName()));
        detailList.add(new DailyReportApiVO().new DetailField("语文，数学","category",memberReport.getCategory().getName()));
        detailList.add(new DailyReportApiVO().new DetailField("环节完成数量","step_count",memberReport.getStepCount()+""));
        detailList.add(new DailyReportApiVO().new DetailField("问答完成数量","question_count",memberReport.getQuestionCount()+""));
        detailList.add(new DailyReportApiVO().new DetailField("获取星星数量（0-5）","star_count",memberReport.getStarCount()+""));
        detailList.add(new DailyReportApiVO().new DetailField("课前导入评语","study_comment",memberReport.getStudyComment()));
        detailList.add(new DailyReportApiVO().new DetailField("提示环节评语","tip_comment",memberReport.getTipComment()));
        detailList.add(new DailyReportApiVO().new DetailField("第一道问答评语","question_first_comment",memberReport.getQuestionFirstComment()));
        detailList.add(new DailyReportApiVO().new DetailField("第二道问答评语","question_second_comment",memberReport.getQuestionSecondComment()));
        detailList.add(new DailyReportApiVO().new DetailField("第三道问答评语","question_third_comment",memberReport.getQuestionThirdComment()));
        detailList.add(new DailyReportApiVO().new DetailField("是否已读(0:已读,1:未读)","have_read",memberReport.getHaveRead().ordinal()+""));
        detailList.add(new DailyReportApiVO().new DetailField("课前导入完成状态","study_done",memberReport.getStudyDone().getName()));
        detailList.add(new DailyReportApiVO().new DetailField("提示环节完成状态","tip_done",memberReport.getTipDone().getName()));
        detailList.add(new DailyReportApiVO().new DetailField("第一道题完成状态","question_first_done",memberReport.getQuestionFirstDone().getName()));
        detailList.add(new DailyReportApiVO().new DetailField("第二道题完成状态","question_second_done",memberReport.getQuestionSecondDone().getName()));
        detailList.add(new DailyReportApiVO().new DetailField("第三道题完成状态","question_third_done",memberReport.getQuestionThirdDone().getName()));
        // Both timestamps go through DateUtil.dateFormat with the current time passed as its first
        // argument.
        detailList.add(new DailyReportApiVO().new DetailField("学习开始时间","gmt_created",DateUtil.dateFormat(new Date(),memberReport.getGmtCreated())));
        detailList.add(new DailyReportApiVO().new DetailField("学习结束时间","gmt_modified",DateUtil.dateFormat(new Date(),memberReport.getGmtModified())));
        dailyReportApiVO.setDetail(detailList);


        return dailyReportApiVO;
    }
}
