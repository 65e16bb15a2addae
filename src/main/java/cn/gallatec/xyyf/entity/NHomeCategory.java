/*
 * Places a category record on the home page through categoryRecordId, with a status and a display
 * order.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 首页品类
 */
@Data
@Entity
public class NHomeCategory extends BaseEntity {

    private Long categoryRecordId;

    private BaseStatusEnum status;

    private Integer sort;
}
