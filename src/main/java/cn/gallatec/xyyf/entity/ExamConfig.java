/*
 * Persists which integer question type applies to a given grade and subject category.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 测评配置: 年级分类下的题目类型
 */
@Data
@Entity
public class ExamConfig extends BaseEntity {

    private GradeEnum grade;

    private CategoryEnum category;

    private Integer type;
}
