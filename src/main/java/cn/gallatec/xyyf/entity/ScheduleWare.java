/*
 * JPA entity tying one material URL to a schedule by its id, with a status and a sort position.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.BaseStatusEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 期次素材
 */
@Data
@Entity
public class ScheduleWare extends BaseEntity {

    private Long scheduleId;

    private String url;

    private BaseStatusEnum status;

    private Integer sort;
}
