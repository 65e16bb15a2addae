/*
 * Finds races that have not ended by a given time and have a given status, either among listed ids
 * or within a grade, earliest start first.
 */
package cn.gallatec.xyyf.repository.kt;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.kt.Race;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.Date;
import java.util.List;

/**
 * 赛事仓库类
 */
public interface KTRaceRepository extends BasicRepository<Race> {

    /**
     * EndTimeGreaterThan is strict, so a race that ends exactly at the given time is excluded.
     */
    List<Race> findByIdInAndEndTimeGreaterThanAndStatusOrderByStartTimeAsc(List<Long> ids, Date endTime, BaseStatusEnum status);

    List<Race> findByEndTimeGreaterThanAndStatusAndGradeOrderByStartTimeAsc(Date endTime, BaseStatusEnum status, GradeEnum grade);
}
