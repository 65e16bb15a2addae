/*
 * Persists a category with a title, an integer type code, a display order and a status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 分类
 */
@Data
@Entity
public class Category extends BaseEntity {

    private String title;

    private Integer type;

    private Integer sort;

    private BaseStatusEnum status;
}
