package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 音频
 */
@Data
@Entity
public class Audio extends BaseEntity {
}
