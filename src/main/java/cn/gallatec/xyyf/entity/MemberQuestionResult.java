/*
 * Persists a user's answer and JudgeEnum verdict for a question within a lesson, with category and
 * node type; unlike MemberQuestionLog it carries no requestId or day.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.JudgeEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员答题结果(错题本)
 */
@Data
@Entity
public class MemberQuestionResult extends BaseEntity {

    private String uid;

    private Long lessonId;

    private Long questionId;

    private String questionAnswer;

    private CategoryEnum category;

    private JudgeEnum questionJudge;

    private NodeTypeEnum nodeType;
}
