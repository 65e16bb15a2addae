/*
 * Persists a course that belongs to a category through categoryId, with a title, an icon image, a
 * display order and a status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 分类课程
 */
@Data
@Entity
public class CategoryCourse extends BaseEntity {

    private Long categoryId;

    private String title;

    private String iconImg;

    private Integer sort;

    private BaseStatusEnum status;
}
