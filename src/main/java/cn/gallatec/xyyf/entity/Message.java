/*
 * Persists a message whose content uses a text column, so it is not bound by the default string
 * column length.
 */
package cn.gallatec.xyyf.entity;

import lombok.Data;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * 消息: uid 为空的是发给所有用户的公告
 */
@Data
@Entity
public class Message extends BaseEntity {

    private String uid;

    private String title;

    @Column(columnDefinition = "text")
    private String content;

    /** 0 未读, 1 已读 */
    private Integer status;
}
