/*
 * Keeps each member's latest result per question plus a per-request answer log, and serves a paged
 * question list built from those results. Both memberResultLog overloads create or update the
 * MemberQuestionResult and then pass it to saveLog. The four-argument one also records correctly
 * answered question ids in a Redis sorted set for 30 days and stamps PREPARE on updates. The
 * two-argument one stamps REVIEW on new rows and is what mistakeBookAnswer calls after judging an
 * answer against the stored one. getMemberResult pages results matching an example object and
 * turns each into a question view.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.cache.RedisCacheCom;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.entity.MemberQuestionLog;
import cn.gallatec.xyyf.entity.MemberQuestionResult;
import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.repository.MemberQuestionLogRepository;
import cn.gallatec.xyyf.repository.MemberQuestionResultRepository;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberQuestionResultService;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.WareAnswerVO;
import cn.gallatec.xyyf.vo.WareQuestionListVO;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberQuestionResultServiceImpl implements MemberQuestionResultService {
    @Autowired
    private MemberQuestionResultRepository memberQuestionResultRepository;

    @Autowired
    private LessonRepository lessonRepository;
    @Autowired
    private RedisCacheCom redisCacheCom;
    @Autowired
    private QuestionRepository questionRepository;
    @Autowired
    private MemberQuestionLogRepository memberQuestionLogRepository;

    @Override
    public void memberResultLog(WareAnswerVO wareAnswerVO, boolean correct, int newStar, int oldStar) {
        //redis中保存本课程答对的题
        String pastStarKey = redisCacheCom.getSum(wareAnswerVO.getUid(), wareAnswerVO.getLessonId());
        // Results are looked up by uid and question (the answer's target), not by lesson, so one
        // row per member and question is shared; the update branch below rewrites its lessonId.
        MemberQuestionResult memberResult = memberQuestionResultRepository.getByUidAndQuestionId(wareAnswerVO.getUid(), wareAnswerVO.getTarget());
        // The lesson is only used for its category when a new row is created.
        Lesson lesson = lessonRepository.find(wareAnswerVO.getLessonId());
        //如果memberQuestionResult为空就创建
        System.out.println(memberResult);
        // A new row gets no node type in this overload and records the answer whether right or
        // wrong; only a correct first answer is added to the sorted set with a 30-day duration.
        if (Objects.isNull(memberResult)) {
            memberResult = new MemberQuestionResult();
            memberResult.setUid(wareAnswerVO.getUid());
            memberResult.setLessonId(wareAnswerVO.getLessonId());
            memberResult.setQuestionId(wareAnswerVO.getTarget());
            memberResult.setQuestionAnswer(wareAnswerVO.getAnswer());
            memberResult.setCategory(lesson.getCategory());
            if (correct) {
                memberResult.setQuestionJudge(JudgeEnum.CORRECT);
                //将该课程答对的question_id保存到redis当中,保存30天
                redisCacheCom.setZSetOperations(pastStarKey, wareAnswerVO.getTarget()+"", 30, TimeUnit.DAYS);

            }
            else{
                memberResult.setQuestionJudge(JudgeEnum.MISTAKE);

            }
            memberQuestionResultRepository.save(memberResult);
        }
        //只有星数变化且答对时才更新数据
        else if (newStar!= oldStar&&true==correct){
            redisCacheCom.setZSetOperations(pastStarKey, wareAnswerVO.getTarget()+"", 30, TimeUnit.DAYS);
            //如果memberQuestionResult!为空就刷新数据
            memberResult.setLessonId(wareAnswerVO.getLessonId());
            memberResult.setQuestionId(wareAnswerVO.getTarget());
            memberResult.setQuestionAnswer(wareAnswerVO.getAnswer());
            memberResult.setQuestionJudge(JudgeEnum.CORRECT);
            memberResult.setNodeType(NodeTypeEnum.PREPARE);
            memberQuestionResultRepository.update(memberResult);
        }

        // Runs on every path, so each answer gets a log entry for its request even when the result
        // row is unchanged.
        saveLog(memberResult,wareAnswerVO.getRequestId(),wareAnswerVO.getAnswer(),correct);
    }

    /**
     * Keeps one log row per request and question, with this request's answer and judgement. An
     * existing row is overwritten; otherwise a new one is filled and stored.
     */
    private void saveLog(MemberQuestionResult memberResult,long requestId,String answer,boolean correct) {
        // Keyed by request and question, so answering the same question twice in one request
        // leaves only the latest answer in the log.
        MemberQuestionLog memberQuestionLog = memberQuestionLogRepository.findByRequestIdAndQuestionId(requestId, memberResult.getQuestionId());
        if (Objects.isNull(memberQuestionLog)){
            memberQuestionLog = new MemberQuestionLog();

        }
        memberQuestionLog.setUid(memberResult.getUid());
        memberQuestionLog.setLessonId(memberResult.getLessonId());
        memberQuestionLog.setQuestionId(memberResult.getQuestionId());
        memberQuestionLog.setQuestionAnswer(answer);
        memberQuestionLog.setCategory(memberResult.getCategory());
        // The judgement comes from this answer, not from the result row, which may still hold an
        // older judgement.
        memberQuestionLog.setQuestionJudge(correct ? JudgeEnum.CORRECT : JudgeEnum.MISTAKE);
        memberQuestionLog.setNodeType(memberResult.getNodeType());
        memberQuestionLog.setRequestId(requestId);
        memberQuestionLog.setUid(memberResult.getUid());
        memberQuestionLog.setDay(DateUtil.getDateStr());
        memberQuestionLogRepository.update(memberQuestionLog);
    }

    /**
     * New rows are stamped REVIEW; existing rows always take the latest answer and judgement with
     * gmtModified set to now, and their node type is left as it was.
     */
    @Override
    public void memberResultLog(WareAnswerVO wareAnswerVO, boolean correct) {
        MemberQuestionResult memberResult = memberQuestionResultRepository.getByUidAndQuestionId(wareAnswerVO.getUid(), wareAnswerVO.getTarget());
        Lesson lesson = lessonRepository.find(wareAnswerVO.getLessonId());
        //如果memberQuestionResult为空就创建
        System.out.println(memberResult);
        if (Objects.isNull(memberResult) ) {
            memberResult = new MemberQuestionResult();
            memberResult.setUid(wareAnswerVO.getUid());
            memberResult.setLessonId(wareAnswerVO.getLessonId());
            memberResult.setQuestionId(wareAnswerVO.getTarget());
            memberResult.setQuestionAnswer(wareAnswerVO.getAnswer());
            memberResult.setCategory(lesson.getCategory());
            //新数据判断为复习
            memberResult.setNodeType(NodeTypeEnum.REVIEW);
            if (correct) {
                memberResult.setQuestionJudge(JudgeEnum.CORRECT);
            } else {
                memberResult.setQuestionJudge(JudgeEnum.MISTAKE);

            }
            memberQuestionResultRepository.save(memberResult);
        }
        else {
            if (correct) {
                memberResult.setQuestionJudge(JudgeEnum.CORRECT);
            } else {
                memberResult.setQuestionJudge(JudgeEnum.MISTAKE);

            }
            memberResult.setQuestionAnswer(wareAnswerVO.getAnswer());
            memberResult.setGmtModified(new Date());
            //如果memberQuestionResult!为空就刷新数据
            memberQuestionResultRepository.update(memberResult);
        }
        // The log needs a request id; answers submitted without one update the result row only.
        if (Objects.nonNull(wareAnswerVO.getRequestId())){
            saveLog(memberResult,wareAnswerVO.getRequestId(),wareAnswerVO.getAnswer(),correct);
        }
    }

    /**
     * 获取错题本
     */
    @Override
    public ApiResult getMemberResult(MemberQuestionResult memberQuestionResult, Integer pageNum, Integer pageSize) {
        // The example object is the filter for both the count and the page query, so the total
        // matches the rows being paged.
        if (Objects.isNull(memberQuestionResult)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        //查询符合条件的错题量
        Long count = memberQuestionResultRepository.count(memberQuestionResult);
        //按照分页查询出错题
        OnePage onePage = new OnePage(count, pageNum, pageSize);
        // Newest modified results come first.
        List<MemberQuestionResult> mistakeQuestionList = memberQuestionResultRepository.find(memberQuestionResult, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
            {
                put("gmtModified", BaseOrderEnum.DESC);
            }
        }));
        List ids = new ArrayList();
        mistakeQuestionList.stream().forEach(obj -> ids.add(obj.getQuestionId()));
        List<WareQuestionListVO> resultVO = new ArrayList<>();

        //查出所有的题
        List<Question> questionList = questionRepository.findByIds(ids);
        Map<Long, Question> questionMap = questionList.stream().collect(Collectors.toMap(Question::getId, question -> question));
        // The output keeps the page's gmtModified order, not the order findByIds returns.
        // Results whose question no longer exists are left out.
        mistakeQuestionList.stream().filter(info -> questionMap.containsKey(info.getQuestionId())).forEach(memberQuestionResultInfo ->
                resultVO.add(getQuestionListVO(questionMap.get(memberQuestionResultInfo.getQuestionId())))
        );
        onePage.setList(resultVO);
        return ApiResult.ok(onePage);
    }

    /**
     * 页面答题
     */
    @Override
    public ApiResult mistakeBookAnswer(WareAnswerVO wareAnswerVO) {
        // The stored question supplies the answer key.
        Question question = questionRepository.find(wareAnswerVO.getTarget());
        if (question == null) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        boolean correct = false;
        // Exact, case-sensitive comparison that also treats two nulls as equal; a stored "B" with
        // a submitted "b" is judged wrong.
        if (StringUtils.equals(question.getAnswer(), wareAnswerVO.getAnswer())) {
            correct = true;
        }
        // Uses the two-argument overload, so star counts and the Redis sorted set play no part
        // here.
        memberResultLog(wareAnswerVO, correct);
        return ApiResult.ok();
    }

    private WareQuestionListVO getQuestionListVO(Question question) {
        WareQuestionListVO wareQuestionListVO = new WareQuestionListVO();
        wareQuestionListVO.setTarget(question.getId());
        wareQuestionListVO.setLessonId(question.getLessonId());
        wareQuestionListVO.setType(question.getType());
        wareQuestionListVO.setImage(question.getImage());
        // Options are stored as a JSON object string and parsed into a map for the view.
        Map<String, String> options = JSONObject.parseObject(question.getOptions(), HashMap.class);
        wareQuestionListVO.setOptions(options);
        wareQuestionListVO.setAudio(question.getAudio());
        wareQuestionListVO.setAnswer(question.getAnswer());
        wareQuestionListVO.setContent(question.getContent());
        wareQuestionListVO.setAnalysisA(question.getAnalysisA());
        wareQuestionListVO.setAnalysisB(question.getAnalysisB());
        wareQuestionListVO.setAnalysisC(question.getAnalysisC());
        wareQuestionListVO.setCommentA(question.getCommentA());
        wareQuestionListVO.setCommentB(question.getCommentB());
        wareQuestionListVO.setCommentC(question.getCommentC());
        wareQuestionListVO.setFeature(question.getFeature());
        return wareQuestionListVO;
    }


}
