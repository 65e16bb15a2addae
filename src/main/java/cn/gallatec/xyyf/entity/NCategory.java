package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 品类
 */
@Data
@Entity
public class NCategory extends BaseEntity {
}
