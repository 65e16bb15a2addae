/*
 * Persists a user's login for one day, with a consecutive-day count; the transient fields are not
 * stored.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Transient;
import java.util.Date;

/**
 * 登录日志
 */
@Data
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = {"uid", "loginDay"}))
public class LoginLog extends BaseEntity {

    private String uid;

    private String channel;

    // Together with uid this column is unique under the table constraint, so a second row for the
    // same user and day is rejected by the database.
    private String loginDay;

    private Integer continuousDay;

    @Transient
    private Integer count;

    @Transient
    private Boolean isSign;

    @Transient
    private Date currentTime;
}
