/*
 * Persists one row per day string holding integer counters for Chinese and math, with First to
 * Fourth fields for each subject in two sets suffixed VOne and VTwo.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 每日事件统计(课程点播次数)
 */
@Data
@Entity
public class EventStatistics extends BaseEntity {

    private String day;

    /**
     * The counters are boxed Integers, so a newly created row holds null rather than zero until
     * each one is set.
     */
    private Integer chineseFirstVOne;

    private Integer chineseSecondVOne;

    private Integer chineseThirdVOne;

    private Integer chineseFourthVOne;

    private Integer mathFirstVOne;

    private Integer mathSecondVOne;

    private Integer mathThirdVOne;

    private Integer mathFourthVOne;

    private Integer chineseFirstVTwo;

    private Integer chineseSecondVTwo;

    private Integer chineseThirdVTwo;

    private Integer chineseFourthVTwo;

    private Integer mathFirstVTwo;

    private Integer mathSecondVTwo;

    private Integer mathThirdVTwo;

    private Integer mathFourthVTwo;
}
