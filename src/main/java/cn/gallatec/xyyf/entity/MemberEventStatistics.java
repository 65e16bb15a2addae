/*
 * Persists a statistics row per day string that holds only the day itself.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 用户行为日统计
 */
@Data
@Entity
public class MemberEventStatistics extends BaseEntity {

    private String day;
}
