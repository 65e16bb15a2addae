/*
 * Persists a category record that points to its category through categoryId.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 品类记录
 */
@Data
@Entity
public class NCategoryRecord extends BaseEntity {

    private Long categoryId;
}
