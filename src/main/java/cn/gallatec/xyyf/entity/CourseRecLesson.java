/*
 * Pairs a courseId with a lessonId as one recommendation entry, switched on or off by status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 独立运营推荐跟读
 */
@Data
@Entity
public class CourseRecLesson extends BaseEntity {

    private Long courseId;

    private Long lessonId;

    private BaseStatusEnum status;
}
