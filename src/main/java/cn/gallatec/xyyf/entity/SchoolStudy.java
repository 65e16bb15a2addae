package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 校园学习记录
 */
@Data
@Entity
public class SchoolStudy extends BaseEntity {
}
