package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 投诉
 */
@Data
@Entity
public class Complain extends BaseEntity {
}
