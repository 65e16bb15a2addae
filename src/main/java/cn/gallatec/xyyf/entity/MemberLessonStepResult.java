/*
 * Persists one completed step per row for a uid's course lesson, with the node type and the
 * WareStepEnum step that was done.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.enums.WareStepEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 课堂结果, 已完成环节
 */
@Data
@Entity
public class MemberLessonStepResult extends BaseEntity {

    private String uid;

    private Long courseId;

    private Long lessonId;

    private NodeTypeEnum type;

    private WareStepEnum step;
}
