/*
 * answerA to answerC are String fields, not numbers, so the answer counts travel as text; every
 * other numeric field here is a Long or an Integer.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import java.io.Serializable;

/**
 * 测评题目及其A,B,C选项的作答人数; 题目字段由ExamQuestion复制
 */
@Data
public class StatisticsAnswerVO implements Serializable {

    private static final long serialVersionUID = 8172630945518823061L;

    private Long id;
    private GradeEnum grade;
    private CategoryEnum category;
    private Integer type;
    private Long lessonId;
    private String image;
    private Integer sort;
    private String answerA;
    private String answerB;
    private String answerC;
}
