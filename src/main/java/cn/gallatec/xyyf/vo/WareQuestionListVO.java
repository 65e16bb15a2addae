/*
 * One question as target and lesson ids, a type, content and media, options as a string-keyed map,
 * the answer, per-option analysis and comment strings, and a feature string.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.QuestionTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class WareQuestionListVO implements Serializable {

    private static final long serialVersionUID = 5566035760500642331L;

    private Long target;
    private Long lessonId;
    private QuestionTypeEnum type;
    private String content;
    private String image;
    private String audio;
    /**
     * options is a Map here, while Question stores its options as a JSON object string keyed A, B
     * and C.
     */
    private Map<String, String> options;
    private String answer;
    private String analysisA;
    private String analysisB;
    private String analysisC;
    private String commentA;
    private String commentB;
    private String commentC;
    private String feature;
}
