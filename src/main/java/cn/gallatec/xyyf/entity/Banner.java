/*
 * Persists a display banner whose classify code selects its slot, ordered by sort and switched on
 * or off by status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 轮播, classify: 1 轮播, 2 卡片, 3 退出
 */
@Data
@Entity
public class Banner extends BaseEntity {

    private Integer classify;

    private Integer sort;

    private BaseStatusEnum status;
}
