/*
 * JPA entity recording that a user, by uid, subscribed to one race under a grade.
 */
package cn.gallatec.xyyf.entity.kt;

import cn.gallatec.xyyf.entity.BaseEntity;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 用户订阅的赛事
 */
@Data
@Entity
public class Subscribe extends BaseEntity {

    private String uid;

    private GradeEnum grade;

    private Long raceId;
}
