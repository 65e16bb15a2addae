/*
 * Mapped superclass that gives every entity a database-generated Long id, plus creation and
 * modification timestamps filled by JPA lifecycle callbacks.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import java.io.Serializable;
import java.util.Date;

/**
 * 实体基类: 主键, 创建时间与修改时间(未设置时自动填写)
 */
@Data
@MappedSuperclass
public abstract class BaseEntity implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Date gmtCreated;

    private Date gmtModified;

    @PrePersist
    void onCreate() {
        Date now = new Date();
        // A timestamp preset by the caller is kept; only null ones get the shared now, so on a
        // fresh insert both are equal.
        if (gmtCreated == null) {
            gmtCreated = now;
        }
        if (gmtModified == null) {
            gmtModified = now;
        }
    }

    @PreUpdate
    void onUpdate() {
        // Unlike onCreate, this always overwrites, so a caller-supplied gmtModified is replaced on
        // every update.
        gmtModified = new Date();
    }
}
