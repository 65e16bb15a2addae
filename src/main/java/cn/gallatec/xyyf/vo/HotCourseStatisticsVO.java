/*
 * Holds 16 Integer counters, one for each mix of subject (chinese or math), level First to Fourth,
 * and variant VOne or VTwo; since the counts are fields rather than a map, a new combination needs
 * a new field.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 热门课程点播次数
 */
@Data
public class HotCourseStatisticsVO implements Serializable {

    private static final long serialVersionUID = 2744291101220310700L;

    private Integer chineseFirstVOne;
    private Integer chineseFirstVTwo;
    private Integer chineseSecondVOne;
    private Integer chineseSecondVTwo;
    private Integer chineseThirdVOne;
    private Integer chineseThirdVTwo;
    private Integer chineseFourthVOne;
    private Integer chineseFourthVTwo;
    private Integer mathFirstVOne;
    private Integer mathFirstVTwo;
    private Integer mathSecondVOne;
    private Integer mathSecondVTwo;
    private Integer mathThirdVOne;
    private Integer mathThirdVTwo;
    private Integer mathFourthVOne;
    private Integer mathFourthVTwo;
}
