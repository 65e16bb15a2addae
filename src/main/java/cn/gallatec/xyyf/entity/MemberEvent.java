/*
 * Persists one user action with its ActionEnum and name, course and target ids, time on page, day
 * string, channel and node type.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.ActionEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 用户行为
 */
@Data
@Entity
public class MemberEvent extends BaseEntity {

    private String uid;

    private ActionEnum action;

    private String actionName;

    private Long courseId;

    private Long tarId;

    private Integer timeOnPage;

    private String day;

    private String channel;

    private NodeTypeEnum nodeType;
}
