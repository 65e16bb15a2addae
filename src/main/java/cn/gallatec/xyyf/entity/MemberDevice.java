/*
 * Records a device code seen for a uid.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Entity;

/**
 * 学生设备记录
 */
@Data
@Entity
public class MemberDevice extends BaseEntity {

    private String uid;

    private String deviceCode;
}
