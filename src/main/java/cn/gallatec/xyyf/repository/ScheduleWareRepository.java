/*
 * Lists a schedule's materials that have the given status, lowest sort first; an unknown
 * scheduleId yields an empty list.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

/**
 * 期次素材仓库类
 */
public interface ScheduleWareRepository extends BasicRepository<ScheduleWare> {

    List<ScheduleWare> getByScheduleIdAndStatusOrderBySortAsc(Long scheduleId, BaseStatusEnum status);
}
