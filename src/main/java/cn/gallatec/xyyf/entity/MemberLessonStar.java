/*
 * Persists a star rating for a uid on one course lesson at a given node type.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.NodeTypeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员课堂星级评价
 */
@Data
@Entity
public class MemberLessonStar extends BaseEntity {

    private String uid;

    private Long courseId;

    private Long lessonId;

    private NodeTypeEnum nodeType;

    private Integer star;
}
