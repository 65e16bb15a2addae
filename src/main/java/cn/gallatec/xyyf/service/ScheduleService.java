package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Schedule;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

public interface ScheduleService {

    /**
     * 读取期次列表
     * @param schedule 期次
     * @param pageNo 页码
     * @param pageSize 每页大小
     * @return
     */
    ApiResult list(Schedule schedule, Integer pageNo, Integer pageSize);

    /**
     * 保存期次
     * @param schedule 期次
     * @return
     */
    ApiResult save(Schedule schedule);

    /**
     * Updates a schedule; its wares are added or edited separately through updateScheduleWare.
     */
    ApiResult update(Schedule schedule);



    /**
     * Filters on the ScheduleWare fields and returns a plain list with no paging, unlike list.
     */
    ApiResult<List<ScheduleWare>> scheduleWareList(ScheduleWare scheduleWare);

    /**
     * 期次内容新增编辑
     * @param scheduleWare 期次素材
     * @return
     */
    ApiResult<ScheduleWare> updateScheduleWare(ScheduleWare scheduleWare);
}
