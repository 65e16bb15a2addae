/*
 * Persists a lesson within a course through courseId, with a code, title, category, display order,
 * FreeEnum flag and status; recommend is transient and never stored.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.FreeEnum;
import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * 课时
 */
@Data
@Entity
public class Lesson extends BaseEntity {

    private Long courseId;

    private String code;

    private String title;

    private CategoryEnum category;

    private Integer sort;

    private FreeEnum isFree;

    private BaseStatusEnum status;

    @Transient
    private Boolean recommend;
}
