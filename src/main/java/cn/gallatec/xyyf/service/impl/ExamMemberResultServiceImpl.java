/*
 * Records and reads a member's per-question answers and turns them into exam totals and per-option
 * statistics. Answers are saved one at a time under a uid and requestId. submit then sums their
 * scores into the ExamLog with that requestId, which ExamQuestionServiceImpl.getExamQuestion
 * creates when it hands out the questions. The paging methods share one pattern: count with the
 * filter object, build a OnePage, and return it early when the count is zero; otherwise fetch that
 * page with the same filter and a fixed sort.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ExamLog;
import cn.gallatec.xyyf.entity.ExamMemberResult;
import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ExamLogRepository;
import cn.gallatec.xyyf.repository.ExamMemberResultRepository;
import cn.gallatec.xyyf.repository.ExamQuestionRepository;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamMemberResultService;
import cn.gallatec.xyyf.vo.StatisticsAnswerVO;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户作答接口
 */
@Service
public class ExamMemberResultServiceImpl implements ExamMemberResultService {

    @Autowired
    private ExamQuestionRepository examQuestionRepository;

    @Autowired
    private ExamMemberResultRepository examMemberResultRepository;

    @Autowired
    private ExamLogRepository examLogRepository;

    @Autowired
    private MemberRepository memberRepository;

    /**
     * 分页查询作答结果
     * @param examMemberResult 实体对象
     * @return 分页结果集
     */
    @Override
    public ApiResult list(ExamMemberResult examMemberResult, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(examMemberResult)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Count and find receive the same filter object, which keeps the page's totals consistent
        // with its rows. Answers come oldest first.
        long count = examMemberResultRepository.count(examMemberResult);
        OnePage<ExamMemberResult> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<ExamMemberResult> examMemberResultList = examMemberResultRepository.find(examMemberResult, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
            {
                put("gmtCreated", BaseOrderEnum.ASC);
            }
        }));
        onePage.setList(examMemberResultList);
        return ApiResult.ok(onePage);
    }

    /**
     * 作答结果查询
     * @param examMemberResult 实体对象
     * @return 考试作答实体
     */
    @Override
    public ApiResult getByRequestId(ExamMemberResult examMemberResult, Integer pageNo, Integer pageSize) {
        // Requiring both uid and requestId ties the query to one member's exam sitting. The rest
        // of the filter object goes to the repository unchanged.
        if (Objects.isNull(examMemberResult) || StringUtils.isBlank(examMemberResult.getUid()) || Objects.isNull(examMemberResult.getRequestId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        long count = examMemberResultRepository.count(examMemberResult);
        OnePage<ExamMemberResult> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Every question is loaded and keyed by id, so each answer gets its question's image
        // without a query per row. Collectors.toMap throws IllegalStateException if two questions
        // share an id.
        List<ExamQuestion> questionList = examQuestionRepository.findAll();
        Map<Long, ExamQuestion> questionMap = questionList.stream().collect(Collectors.toMap(obj -> obj.getId(), obj -> obj));
        List<ExamMemberResult> examMemberResultList = examMemberResultRepository.find(examMemberResult, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
            {
                put("gmtCreated", BaseOrderEnum.ASC);
            }
        }));
        // An answer whose questionId has no match gets the image of a fresh ExamQuestion instead
        // of failing on null.
        examMemberResultList.stream().forEach(obj -> obj.setImage(questionMap.getOrDefault(obj.getQuestionId(), new ExamQuestion()).getImage()));
        onePage.setList(examMemberResultList);
        return ApiResult.ok(onePage);
    }

    /**
     * 更新作答结果
     * @return 考试作答实体
     */
    @Override
    public ApiResult update(ExamMemberResult examMemberResult) {
        if (Objects.isNull(examMemberResult)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        examMemberResultRepository.update(examMemberResult);
        return ApiResult.ok(examMemberResult);
    }

    /**
     * 保存作答结果
     * @return 考试作答实体
     */
    @Override
    public ApiResult save(ExamMemberResult examMemberResult) {
        if (Objects.isNull(examMemberResult) || Objects.isNull(examMemberResult.getRequestId()) || StringUtils.isBlank(examMemberResult.getUid())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // A MISTAKE judgement forces the stored score to 0, whatever score the client sent. As a
        // result, wrong answers add nothing to the sum computed in submit.
        if (examMemberResult.getQuestionJudge() == JudgeEnum.MISTAKE) {
            examMemberResult.setTotalScore(0);
        }
        examMemberResultRepository.save(examMemberResult);
        return ApiResult.ok(examMemberResult);
    }

    /**
     * 提交本次考试
     * @param uid 用户id
     * @param requestId 考试号码
     * @return 考试日志
     */
    @Override
    public ApiResult submit(String uid, String requestId) {
        if (StringUtils.isBlank(uid) || StringUtils.isBlank(requestId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        ExamLog examLog = examLogRepository.getByRequestId(requestId);
        // A log that already has a uid may only be submitted by that same uid; a different uid
        // gets NOT_FOUND, as does a missing log. For example, a log saved for uid u1 rejects u2. A
        // log with a blank uid is accepted and is then assigned to the caller's uid below.
        if (Objects.isNull(examLog) || (StringUtils.isNotBlank(examLog.getUid()) && !uid.equals(examLog.getUid()))) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // The score is recomputed from the saved answers on every call, so submitting twice
        // overwrites the total rather than adding to it. The status is set to NORMAL, and the row
        // returned by update is the response.
        Integer totalScore = examMemberResultRepository.sumTotalScoreByUidAndRequestId(uid, requestId);
        examLog.setTotalScore(totalScore);
        examLog.setStatus(BaseStatusEnum.NORMAL);
        examLog.setUid(uid);
        examLog = examLogRepository.update(examLog);
        return ApiResult.ok(examLog);
    }

    /**
     * 根据分类统计A,B,C选项
     * @param examQuestion 考试筛选对象
     * @param pageNo 页码
     * @param pageSize 每页大小
     * @return 考试结果统计
     */
    @Override
    public ApiResult statistics(ExamQuestion examQuestion, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(examQuestion) || Objects.isNull(examQuestion.getGrade()) || Objects.isNull(examQuestion.getCategory())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Paging runs over questions, not answers. The count and the page come from the question
        // filter, while the three option tallies below cover the whole grade, category and type.
        long count = examQuestionRepository.count(examQuestion);
        OnePage<StatisticsAnswerVO> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Grade and category are passed as enum ordinals, with one query per option letter. Each
        // returned row is read through its question_id and total columns.
        List<Map<String, BigInteger>> aList = examMemberResultRepository.statisticsAnswer(examQuestion.getGrade().ordinal(), examQuestion.getCategory().ordinal(), examQuestion.getType(), "A");

        List<Map<String, BigInteger>> bList = examMemberResultRepository.statisticsAnswer(examQuestion.getGrade().ordinal(), examQuestion.getCategory().ordinal(), examQuestion.getType(), "B");

        List<Map<String, BigInteger>> cList = examMemberResultRepository.statisticsAnswer(examQuestion.getGrade().ordinal(), examQuestion.getCategory().ordinal(), examQuestion.getType(), "C");
        // Keys are built with String.valueOf on question_id so they match the obj.getId() + ""
        // lookups below. For example, if the A rows hold a total of 7 for question id 42, answerA
        // becomes "7"; a question with no A answers gets "0".
        Map<String, Map> aMap = aList.stream().collect(Collectors.toMap(x -> String.valueOf(x.get("question_id")), x -> x));
        Map<String, Map> bMap = bList.stream().collect(Collectors.toMap(x -> String.valueOf(x.get("question_id")), x -> x));
        Map<String, Map> cMap = cList.stream().collect(Collectors.toMap(x -> String.valueOf(x.get("question_id")), x -> x));

        List<ExamQuestion> examQuestionList = examQuestionRepository.find(examQuestion, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
            {
                put("sort", BaseOrderEnum.ASC);
            }
        }));
        List<StatisticsAnswerVO> resultVO = new ArrayList<>();
        StatisticsAnswerVO statisticsAnswer;
        for (ExamQuestion obj : examQuestionList) {
            statisticsAnswer = new StatisticsAnswerVO();
            // The question's matching properties are copied first, then the three counts are added
            // as strings.
            BeanUtils.copyProperties(obj, statisticsAnswer);
            if (aMap.containsKey(obj.getId() + "")) {
                statisticsAnswer.setAnswerA(aMap.get(obj.getId() + "").get("total").toString());
            } else {
                statisticsAnswer.setAnswerA("0");
            }
            if (bMap.containsKey(obj.getId() + "")) {
                statisticsAnswer.setAnswerB(bMap.get(obj.getId() + "").get("total").toString());
            } else {
                statisticsAnswer.setAnswerB("0");
            }
            if (cMap.containsKey(obj.getId() + "")) {
                statisticsAnswer.setAnswerC(cMap.get(obj.getId() + "").get("total").toString());
            } else {
                statisticsAnswer.setAnswerC("0");
            }
            resultVO.add(statisticsAnswer);
        }
        onePage.setList(resultVO);
        return ApiResult.ok(onePage);
    }
}
