/*
 * Persists a course entry under a category record through categoryRecordId, with a status and a
 * display order.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 品类记录下的课程
 */
@Data
@Entity
public class NCategoryItem extends BaseEntity {

    private Long categoryRecordId;

    private BaseStatusEnum status;

    private Integer sort;
}
