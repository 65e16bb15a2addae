/*
 * Persists a registration report row for one day string and one channel.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 注册报表
 */
@Data
@Entity
public class DailyRegisterReport extends BaseEntity {

    private String day;

    private String channel;
}
