/*
 * An event reported for a user: uid, an ActionEnum action, course and target ids, an Integer time
 * on page and a channel string.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.ActionEnum;
import lombok.Data;

import java.io.Serializable;

@Data
public class MemberEventReq implements Serializable {

    private static final long serialVersionUID = 8198921663518998051L;

    private String uid;
    private ActionEnum action;
    private Long courseId;
    private Long tarId;
    private Integer timeOnPage;
    private String channel;
}
