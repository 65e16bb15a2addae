package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;
import javax.persistence.Transient;
import java.util.Date;

/**
 * 登录日志
 */
@Data
@Entity
public class LoginLog extends BaseEntity {

    private String uid;

    private String channel;

    private String loginDay;

    private Integer continuousDay;

    @Transient
    private Integer count;

    @Transient
    private Boolean isSign;

    @Transient
    private Date currentTime;
}
