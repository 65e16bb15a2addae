/*
 * Content of one ware: its WareTypeEnum, a video URL, a list of questions, and cross entries that
 * each pair a time with a question.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.WareTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class WareLinkContentVO implements Serializable {

    private static final long serialVersionUID = 4026060181212928133L;

    private WareTypeEnum wareTypeEnum;
    private String videoUrl;
    private List<WareQuestionListVO> questionList;
    private List<LessonStepInteractVO> cross;
}
