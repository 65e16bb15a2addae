/*
 * Records every answer submission as its own row, grouped by requestId, with lesson, question,
 * answer, JudgeEnum verdict, category, node type and day string.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员每次答题记录
 */
@Data
@Entity
public class MemberQuestionLog extends BaseEntity {

    private Long requestId;

    private String uid;

    private Long lessonId;

    private Long questionId;

    private String questionAnswer;

    private CategoryEnum category;

    private JudgeEnum questionJudge;

    private NodeTypeEnum nodeType;

    private String day;
}
