/*
 * Lists, creates and updates questions. list turns the code filter into a %-wrapped pattern,
 * counts matches, and fetches one page sorted by modification time. save and update pick a save
 * path from the request's node type. saveQuestion handles plain questions and saveReviewQuestion
 * handles review questions, which also store comments and features as JSON. Both paths copy the
 * request onto a new entity and add the configured base URLs to picture and analysis paths. Both
 * pack options A–C into one JSON string, then insert when the id is null and update otherwise.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.CommentTypeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.QuestionTypeEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.QuestionRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.QuestionService;
import cn.gallatec.xyyf.vo.QuestionReqVO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class QuestionServiceImpl implements QuestionService {

    /**
     * Used both for the count-then-page query in list and for the insert or update at the end of
     * each save path.
     */
    @Autowired
    QuestionRepository  questionRepository;

    /**
     * Base URL put in front of picture paths: the question image, picture comments and feature
     * images. A value that already contains it is left as it is, so saving a loaded question again
     * does not add it twice.
     */
    @Value("${iaas.png.order.url}")
    private String imgUrl;
    /**
     * Base URL put in front of the three analysis values; only analysisA is checked for it.
     */
    @Value("${iaas.war.order.url}")
    private String warUrl;

    @Override
    public ApiResult list(Question question, Integer pageNo, Integer pageSize) {
        // Wraps the code in % wildcards, so "A1" becomes "%A1%"; this changes the caller's object,
        // and both count and find receive the same pattern.
        if (StringUtils.isNotBlank(question.getCode())) {
            question.setCode("%" + question.getCode() + "%");
        }
        // Counting first lets an empty result return an empty page without running the page query;
        // OnePage works out the start offset from count, pageNo and pageSize.
        long count = questionRepository.count(question);
        OnePage<Question> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // The sort map holds one key, so the most recently modified questions come first.
        List<Question> questionList = questionRepository.find(question, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("gmtModified", BaseOrderEnum.DESC);
        }}));
        onePage.setList(questionList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(QuestionReqVO questionReq) {
        if (Objects.isNull(questionReq)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Stays null when the node type is neither PREPARE nor REVIEW, so the success result then
        // carries a null body.
        Question question = null;
        try {
            NodeTypeEnum type = questionReq.getNodeType();
            if (NodeTypeEnum.PREPARE == type) {
                question = saveQuestion(questionReq);
            } else if (NodeTypeEnum.REVIEW == type) {
                question = saveReviewQuestion(questionReq);
            }
        } catch (Exception e) {
            // Any failure in either save path is printed and answered as UNKNOWN_ERROR rather than
            // thrown to the caller.
            e.printStackTrace();
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }

        return ApiResult.ok(question);
    }

    private Question saveQuestion(QuestionReqVO questionReq) {
        // The locals keep the request's raw values; the raw values, not the copied fields, are
        // used to build the prefixed and JSON forms below.
        Question question = new Question();
        String image = questionReq.getImage();
        String optionsA = questionReq.getOptionsA();
        String optionsB = questionReq.getOptionsB();
        String optionsC = questionReq.getOptionsC();
        String analysisA = questionReq.getAnalysisA();
        String analysisB = questionReq.getAnalysisB();
        String analysisC = questionReq.getAnalysisC();
        String commentA = questionReq.getCommentA();
        String commentB = questionReq.getCommentB();
        String commentC = questionReq.getCommentC();
        BeanUtils.copyProperties(questionReq,question);
        // For PICTURE questions the image gets the base URL in front: with imgUrl U and image
        // "a.png" the result is "Ua.png", while an image that already contains U stays unchanged.
        if (!Objects.isNull(question.getType()) && question.getType()==QuestionTypeEnum.PICTURE) {
            if(!question.getImage().contains(imgUrl)){
                question.setImage(imgUrl + image);
            }
        }
        // Options are stored as one JSON object keyed "A", "B" and "C", written only when A is not
        // blank; B and C are put as given.
        if (StringUtils.isNotBlank(optionsA)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("A", optionsA);
            jsonObject.put("B", optionsB);
            jsonObject.put("C", optionsC);
            question.setOptions(jsonObject.toJSONString());
        }
        if (StringUtils.isNotBlank(analysisA)) {
            // When analysisA already contains warUrl, all three analysis fields keep the copied
            // values, even if B or C lack the prefix.
            if(!analysisA.contains(warUrl)){
                question.setAnalysisA(warUrl+analysisA);
                question.setAnalysisB(warUrl + analysisB);
                question.setAnalysisC(warUrl + analysisC);
            }

        }
        if (StringUtils.isNotBlank(commentA)) {
            question.setCommentA(commentA);
            question.setCommentB(commentB);
            question.setCommentC(commentC);
        }
        // A null id means a new question, so save inserts it; any id present means an update, in
        // both save and update.
        if (Objects.isNull(question.getId())) {
            questionRepository.save(question);
        } else {
            questionRepository.update(question);
        }

        return question;
    }


    /**
     * Review path, where comments and features become JSON. Any exception is printed and thrown on,
     * so the caller answers UNKNOWN_ERROR.
     */
    private Question saveReviewQuestion(QuestionReqVO questionReq) {
        Question question = new Question();

        try {
            String image = questionReq.getImage();
            String analysisA = questionReq.getAnalysisA();
            String analysisB = questionReq.getAnalysisB();
            String analysisC = questionReq.getAnalysisC();
            String optionsA = questionReq.getOptionsA();
            String optionsB = questionReq.getOptionsB();
            String optionsC = questionReq.getOptionsC();
            CommentTypeEnum commentType = questionReq.getCommentType();
            String commentA = questionReq.getCommentA();
            String commentB = questionReq.getCommentB();
            String commentC = questionReq.getCommentC();
            String featureAudio = questionReq.getFeatureAudio();
            String featureImg = questionReq.getFeatureImg();
            String featureText = questionReq.getFeatureText();
            JSONObject jsonObject;
            JSONArray featureArray = new JSONArray();
            String[] imgStr;
            BeanUtils.copyProperties(questionReq,question);
            if (!Objects.isNull(question.getType()) && question.getType()==QuestionTypeEnum.PICTURE) {
                if(!question.getImage().contains(imgUrl)){
                    question.setImage(imgUrl + image);
                }
            }
            if (StringUtils.isNotBlank(analysisA)) {
                if(!analysisA.contains(warUrl)){
                    question.setAnalysisA(warUrl+analysisA);
                    question.setAnalysisB(warUrl + analysisB);
                    question.setAnalysisC(warUrl + analysisC);
                }
            }

            // Same options JSON as the plain path; the comment and feature handling below is what
            // differs.
            if (StringUtils.isNotBlank(optionsA)) {
                jsonObject = new JSONObject();
                jsonObject.put("A", optionsA);
                jsonObject.put("B", optionsB);
                jsonObject.put("C", optionsC);
                question.setOptions(jsonObject.toJSONString());
            }
            // Each non-blank comment becomes {"text","img"}: TEXT puts the value in text, PICTURE
            // puts the prefixed path in img, and any other type leaves an empty object "{}". A
            // blank comment keeps whatever copyProperties set.
            if (!Objects.isNull(commentType) && StringUtils.isNotBlank(commentA)) {
                jsonObject = new JSONObject();
                if (CommentTypeEnum.TEXT == commentType) {
                    jsonObject.put("text", commentA);
                    jsonObject.put("img", "");
                } else if (CommentTypeEnum.PICTURE == commentType) {
                    jsonObject.put("text", "");
                    if(!commentA.contains(imgUrl)){
                        jsonObject.put("img", imgUrl + commentA);
                    }else {
                        jsonObject.put("img", commentA);
                    }
                }
                question.setCommentA(JSONObject.toJSONString(jsonObject));
            }
            if (!Objects.isNull(commentType) && StringUtils.isNotBlank(commentB)) {
                jsonObject = new JSONObject();
                if (CommentTypeEnum.TEXT == commentType) {
                    jsonObject.put("text", commentB);
                    jsonObject.put("img", "");
                } else if (CommentTypeEnum.PICTURE == commentType) {
                    jsonObject.put("text", "");
                    if(!commentB.contains(imgUrl)){
                        jsonObject.put("img", imgUrl + commentB);
                    }else {
                        jsonObject.put("img", commentB);
                    }
                }
                question.setCommentB(JSONObject.toJSONString(jsonObject));
            }
            if (!Objects.isNull(commentType) && StringUtils.isNotBlank(commentC)) {
                jsonObject = new JSONObject();
                if (CommentTypeEnum.TEXT == commentType) {
                    jsonObject.put("text", commentC);
                    jsonObject.put("img", "");
                } else if (CommentTypeEnum.PICTURE == commentType) {
                    jsonObject.put("text", "");
                    if(!commentC.contains(imgUrl)){
                        jsonObject.put("img", imgUrl + commentC);
                    }else {
                        jsonObject.put("img", commentC);
                    }
                }
                question.setCommentC(JSONObject.toJSONString(jsonObject));
            }
            if (StringUtils.isNotBlank(featureImg)) {
                // The image list is split on "|", so "a.png|b.png" gives two entries, each with
                // empty text and audio and the base URL added where missing.
                imgStr = featureImg.split("\\|");
                for (int k = 0; k < imgStr.length; k++) {
                    jsonObject = new JSONObject();
                    jsonObject.put("text", "");
                    if(!imgStr[k].contains(imgUrl)){
                        jsonObject.put("img", imgUrl+imgStr[k]);
                    }else {
                        jsonObject.put("img", imgStr[k]);
                    }
                    jsonObject.put("audio", "");
                    // Entries go in a fixed order: the images in input order first, then the text,
                    // then the audio.
                    featureArray.add(jsonObject);
                }
            }
            if (StringUtils.isNotBlank(featureText)) {
                jsonObject = new JSONObject();
                jsonObject.put("text", featureText);
                jsonObject.put("img", "");
                jsonObject.put("audio", "");
                featureArray.add(jsonObject);
            }
            if (StringUtils.isNotBlank(featureAudio)) {
                jsonObject = new JSONObject();
                jsonObject.put("text", "");
                jsonObject.put("img", "");
                jsonObject.put("audio", featureAudio);
                featureArray.add(jsonObject);
            }
            // Feature is written only when at least one entry was built; otherwise the copied
            // value stays.
            if (featureArray.size() != 0) {
                question.setFeature(JSONArray.toJSONString(featureArray));
            }
            if (Objects.isNull(question.getId())) {
                questionRepository.save(question);
            } else {
                questionRepository.update(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return question;
    }

    @Override
    public ApiResult update(QuestionReqVO questionReq) {
        if (Objects.isNull(questionReq)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Question question = null;
        try {
            NodeTypeEnum type = questionReq.getNodeType();
            // Unlike save, SCHOOL_STUDY is also routed to the plain path here. Either path inserts
            // when the id is null, so update can create a question.
            if (NodeTypeEnum.PREPARE == type || NodeTypeEnum.SCHOOL_STUDY == type) {
                question = saveQuestion(questionReq);
            } else if (NodeTypeEnum.REVIEW == type) {
                question = saveReviewQuestion(questionReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        return ApiResult.ok(question);
    }

    @Override
    public ApiResult getById( Long id) {
        // A present id is looked up directly, and whatever find returns, null included, goes back
        // as a success.
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Question question = questionRepository.find(id);
        return ApiResult.ok(question);
    }

}
