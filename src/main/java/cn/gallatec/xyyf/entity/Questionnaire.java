package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 调查问卷
 */
@Data
@Entity
public class Questionnaire extends BaseEntity {
}
