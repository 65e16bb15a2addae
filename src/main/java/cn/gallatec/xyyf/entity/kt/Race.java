/*
 * JPA entity for a race limited to one grade, open between start and end time; without
 * @Enumerated, grade and status persist as ordinals.
 */
package cn.gallatec.xyyf.entity.kt;

import cn.gallatec.xyyf.entity.BaseEntity;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import javax.persistence.Entity;
import java.util.Date;

/**
 * 赛事
 */
@Data
@Entity
public class Race extends BaseEntity {

    private GradeEnum grade;

    private Date startTime;

    private Date endTime;

    private BaseStatusEnum status;
}
