/*
 * Persists an extra recommendation whose only own column is a like count.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 额外推荐
 */
@Data
@Entity
public class LessonRecommend extends BaseEntity {

    private Integer likeAmount;
}
