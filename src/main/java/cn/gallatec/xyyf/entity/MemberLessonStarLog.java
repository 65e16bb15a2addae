/*
 * Records each star earned in a lesson step, by requestId, uid, lessonId and stepId, with the ware
 * type and a target id.
 */
package cn.gallatec.xyyf.entity;

import cn.gallatec.xyyf.enums.WareTypeEnum;
import lombok.Data;

import javax.persistence.Entity;

/**
 * 会员课堂得星记录
 */
@Data
@Entity
public class MemberLessonStarLog extends BaseEntity {

    private Long requestId;

    private String uid;

    private Long lessonId;

    private Long stepId;

    private WareTypeEnum type;

    private Long target;
}
