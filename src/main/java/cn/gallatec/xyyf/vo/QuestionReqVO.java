/*
 * On save, the image, analysis and comment file names gain configured URL prefixes, and a value
 * that already has its prefix keeps just one, as ContentAdminTest shows.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CommentTypeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.QuestionTypeEnum;
import lombok.Data;

import java.io.Serializable;

/**
 * 题目的新增/修改请求; 同名字段复制到Question, 选项、评语、特征由各分项拼成
 */
@Data
public class QuestionReqVO implements Serializable {

    private static final long serialVersionUID = 2287460193358271946L;

    private Long id;
    private String code;
    private Long lessonId;
    private NodeTypeEnum nodeType;
    private QuestionTypeEnum type;
    private String image;
    private String audio;
    private String content;
    private String answer;
    /**
     * optionsA to optionsC are stored together as one JSON object whose keys are A, B and C, in
     * Question.options.
     */
    private String optionsA;
    private String optionsB;
    private String optionsC;
    private String analysisA;
    private String analysisB;
    private String analysisC;
    private CommentTypeEnum commentType;
    private String commentA;
    private String commentB;
    private String commentC;
    /**
     * featureImg takes several images joined by |, and each becomes its own img entry ahead of the
     * text and audio entries.
     */
    private String featureImg;
    private String featureText;
    private String featureAudio;
}
