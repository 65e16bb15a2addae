/*
 * Persists a viewing entry for a uid, storing the course id and icon together with the ware id and
 * title in one row.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 观看记录, type 1 课程, 2 专题
 */
@Data
@Entity
public class MemberHistory extends BaseEntity {

    private String uid;

    private Long courseId;

    private String courseIcon;

    private Long wareId;

    private String wareTitle;

    private Integer type;
}
