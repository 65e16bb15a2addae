/*
 * Persists a category topic whose only own column is an icon.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 品类专题
 */
@Data
@Entity
public class NCategoryTopic extends BaseEntity {

    private String icon;
}
