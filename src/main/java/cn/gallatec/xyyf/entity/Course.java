/*
 * Persists a course with its code, title, two icons, grade, subject category, a price kept as
 * text, a bdPid string, a display order and a status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 课程
 */
@Data
@Entity
public class Course extends BaseEntity {

    private String code;

    private String title;

    private String icon;

    private String recommendIcon;

    private GradeEnum grade;

    private CategoryEnum category;

    private String price;

    private String bdPid;

    private Integer sort;

    private BaseStatusEnum status;
}
