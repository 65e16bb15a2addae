/*
 * Persists a per-lesson study report for a uid. Course and lesson titles are copied in as text,
 * alongside counts of steps, questions and stars, comment texts for the study, tip and three
 * question sections, and a BaseStatusEnum done flag for each section.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员课堂学习报告
 */
@Data
@Entity
public class MemberReport extends BaseEntity {

    private String uid;

    private Long lessonId;

    private String courseTitle;

    private String lessonTitle;

    private NodeTypeEnum type;

    private CategoryEnum category;

    private Integer stepCount;

    private Integer questionCount;

    private Integer starCount;

    private String studyComment;

    private String tipComment;

    private String questionFirstComment;

    private String questionSecondComment;

    private String questionThirdComment;

    /** 0 已读, 1 未读 */
    private BaseStatusEnum haveRead;

    /**
     * Each done flag pairs with the comment field that shares its prefix; for example, studyDone
     * goes with studyComment.
     */
    private BaseStatusEnum studyDone;

    private BaseStatusEnum tipDone;

    private BaseStatusEnum questionFirstDone;

    private BaseStatusEnum questionSecondDone;

    private BaseStatusEnum questionThirdDone;
}
