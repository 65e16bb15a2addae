/*
 * Records that a uid watched the video of a lesson.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 课时视频观看记录
 */
@Data
@Entity
public class LessonVideoRecord extends BaseEntity {

    private String uid;

    private Long lessonId;
}
