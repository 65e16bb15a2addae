/*
 * Persists a distribution channel identified by a code, with a display name and a status.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 渠道
 */
@Data
@Entity
public class Channel extends BaseEntity {

    private String code;

    private String name;

    private BaseStatusEnum status;
}
