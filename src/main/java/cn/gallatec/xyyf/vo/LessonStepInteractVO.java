/*
 * One cross entry of WareLinkContentVO: a time string paired with a single WareQuestionListVO.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class LessonStepInteractVO implements Serializable {

    private static final long serialVersionUID = 3798333683706815831L;

    private String time;
    private WareQuestionListVO wareQuestionListVO;
}
