/*
 * Persists a daily report row for one day string, one channel and one courseId.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 日报表
 */
@Data
@Entity
public class DailyReport extends BaseEntity {

    private String day;

    private String channel;

    private Long courseId;
}
