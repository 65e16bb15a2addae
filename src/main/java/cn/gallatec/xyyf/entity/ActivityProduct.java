/*
 * Persists a promotional product with a title, a price and the days it adds; currentTime is
 * transient and never stored.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Transient;
import java.util.Date;

/**
 * 活动产品
 */
@Data
@Entity
public class ActivityProduct extends BaseEntity {

    private String title;

    private Long price;

    private Integer addDays;

    @Transient
    private Date currentTime;
}
