/*
 * Records that a uid claimed the reward for a lesson on a given day string.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 课时奖励领取记录
 */
@Data
@Entity
public class LessonRewardRecord extends BaseEntity {

    private String uid;

    private Long lessonId;

    private String day;
}
