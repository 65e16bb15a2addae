/*
 * Records one like by a uid on a targetId.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 点赞日志
 */
@Data
@Entity
public class LikeLog extends BaseEntity {

    private String uid;

    private Long targetId;
}
