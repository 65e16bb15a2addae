/*
 * Persists a card banner whose only own column is its status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 卡片banner
 */
@Data
@Entity
public class CardBanner extends BaseEntity {

    private BaseStatusEnum status;
}
