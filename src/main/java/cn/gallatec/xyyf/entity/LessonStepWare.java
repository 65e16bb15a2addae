/*
 * Persists one step of a lesson, linking lessonId to a wareId of a given LessonsStepWareTypeEnum
 * type, with a title, a code and a display order.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 课时关卡
 */
@Data
@Entity
public class LessonStepWare extends BaseEntity {

    private Long lessonId;

    private Long wareId;

    private LessonsStepWareTypeEnum type;

    private String title;

    private String code;

    private Integer sort;
}
