/*
 * Builds the question payloads for a ware in two shapes: a flat list from a comma-separated id
 * string, and a timed list from a JSON array that pairs each question with a time, sent alongside
 * the ware's video URL. Both public methods load questions through the repository and turn each
 * one into a view object with the same private mapper, so a field added to that mapper appears in
 * both shapes. Both return null instead of a partial result when any referenced question is
 * missing.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.service.LessonCombinationService;
import cn.gallatec.xyyf.vo.LessonStepInteractVO;
import cn.gallatec.xyyf.vo.WareLinkContentVO;
import cn.gallatec.xyyf.vo.WareQuestionListVO;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LessonCombinationServiceImpl implements LessonCombinationService {

    @Autowired
    private QuestionRepository questionRepository;

    @Override
    public WareLinkContentVO getQuestionList(Ware ware) {
        // The regex escapes a literal comma, so "4,9,15" yields three ids; spaces around an id
        // make Long.parseLong throw NumberFormatException, and an empty string splits into one
        // empty token that fails the same way.
        String[] split = ware.getQuestionList().split("\\,");
        List<WareQuestionListVO> questionList = new ArrayList<>();
        WareLinkContentVO wareLinkContentVO = new WareLinkContentVO();
        for (int i = 0; i < split.length; i++) {
            // Questions are looked up one at a time in the listed order, so the output keeps the
            // order of the string and repeats a question whose id appears twice.
            Question question = questionRepository.find(Long.parseLong(split[i]));
            // A single unknown id discards everything built so far and makes the whole call return
            // null.
            if (Objects.isNull(question)) {
                return null;
            }
            WareQuestionListVO wareQuestionListVO = getQuestionListVO(question);
            questionList.add(wareQuestionListVO);
        }
        wareLinkContentVO.setQuestionList(questionList);
        return wareLinkContentVO;
    }

    @Override
    public WareLinkContentVO getQuestionMap(Ware ware) {
        List<LessonStepInteractVO> lessonStepInteractVOList = new ArrayList<>();
        String cross = ware.getCrossQuestion();
        // The cross field is read as a JSON array of objects with string keys "question" and
        // "time"; the array's order becomes the order of the returned steps.
        List<Map<String, String>> mapList = JSONObject.parseObject(cross, ArrayList.class);
        List<Long> questionIds = new ArrayList<>();
        mapList.forEach((Map<String, String> map) -> {
            String questionIdStr = map.get("question");
            questionIds.add(NumberUtils.createLong(questionIdStr));
        });
        // Ids are fetched in one batch and then indexed by id, so a question listed twice in the
        // JSON is still found for both entries in the second pass.
        List<Question> questionList = questionRepository.findByIds(questionIds);
        Map<Long, Question> questionMap = questionList.stream().collect(Collectors.toMap(Question::getId, (Question question) -> question));
        // If any JSON entry points at a question the batch did not return, the method returns null
        // before building anything.
        if (!questionMap.keySet().containsAll(questionIds)) {
            return null;
        }
        mapList.forEach((Map<String, String> map) -> {
            // The time is copied as the raw string from the JSON entry, without parsing.
            String time = map.get("time");
            String questionIdStr = map.get("question");
            Question question = questionMap.get(NumberUtils.createLong(questionIdStr));
            LessonStepInteractVO lessonStepInteractVO = new LessonStepInteractVO();
            WareQuestionListVO wareQuestionListVO = getQuestionListVO(question);
            lessonStepInteractVO.setTime(time);
            lessonStepInteractVO.setWareQuestionListVO(wareQuestionListVO);
            lessonStepInteractVOList.add(lessonStepInteractVO);
        });
        WareLinkContentVO wareLinkContentVO = new WareLinkContentVO();
        wareLinkContentVO.setVideoUrl(ware.getVideo());
        wareLinkContentVO.setCross(lessonStepInteractVOList);
        return wareLinkContentVO;
    }

    private WareQuestionListVO getQuestionListVO(Question question) {
        WareQuestionListVO wareQuestionListVO = new WareQuestionListVO();
        wareQuestionListVO.setTarget(question.getId());
        wareQuestionListVO.setLessonId(question.getLessonId());
        wareQuestionListVO.setType(question.getType());
        wareQuestionListVO.setImage(question.getImage());
        // Options are stored on the question as a JSON object string and parsed into a map; the
        // question id itself goes into target.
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
