/*
 * Records one grant per row, identified only by uid and the inherited timestamps.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 赠送大会员记录
 */
@Data
@Entity
public class GiveMemberLog extends BaseEntity {

    private String uid;
}
