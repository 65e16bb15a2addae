/*
 * Links a channel, stored as a string, to a lessonId with the FreeEnum flag that applies for that
 * channel.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.FreeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 渠道课程信息(渠道免费情况)
 */
@Data
@Entity
public class ChannelLessonInfo extends BaseEntity {

    private String channel;

    private Long lessonId;

    private FreeEnum free;
}
