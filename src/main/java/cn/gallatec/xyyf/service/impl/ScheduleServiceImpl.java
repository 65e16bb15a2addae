/*
 * Lists, saves and updates schedules and lists and updates schedule wares. list replaces a null
 * filter, wraps the title in % wildcards, counts matches and fetches one page with the newest
 * creation time first. save and update reject a null argument and otherwise pass it straight to
 * the repository. The two ware methods hand the argument to the ware repository and wrap its
 * answer in a success result.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Schedule;
import cn.gallatec.xyyf.entity.ScheduleWare;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ScheduleRepository;
import cn.gallatec.xyyf.repository.ScheduleWareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ScheduleService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleServiceImpl implements ScheduleService {

    @Autowired
    private ScheduleRepository scheduleRepository;

    @Autowired
    private ScheduleWareRepository scheduleWareRepository;

    @Override
    public ApiResult list(Schedule schedule, Integer pageNo, Integer pageSize) {
        // A null filter becomes an empty Schedule so that count and find always receive an object.
        if (Objects.isNull(schedule)) {
            schedule = new Schedule();
        }
        if (StringUtils.isNotBlank(schedule.getTitle())) {
            // "Spring" becomes "%Spring%", and the caller's object is changed in place.
            schedule.setTitle("%" + schedule.getTitle() + "%");
        }
        long count = scheduleRepository.count(schedule);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // No matches gives an empty page without running the page query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // The single sort key puts the most recently created schedules first.
        List<Schedule> scheduleList = scheduleRepository.find(schedule, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("gmtCreated", BaseOrderEnum.DESC);
        }}));
        onePage.setList(scheduleList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(Schedule schedule) {
        if (Objects.isNull(schedule)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        scheduleRepository.save(schedule);
        // Returns the same object that was passed to save.
        return ApiResult.ok(schedule);
    }

    @Override
    public ApiResult update(Schedule schedule) {
        if (Objects.isNull(schedule)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        scheduleRepository.update(schedule);
        return ApiResult.ok(schedule);
    }

    @Override
    public ApiResult<List<ScheduleWare>> scheduleWareList(ScheduleWare scheduleWare) {
        List<ScheduleWare> scheduleWares = scheduleWareRepository.find(scheduleWare);
        return ApiResult.ok(scheduleWares);
    }

    @Override
    public ApiResult<ScheduleWare> updateScheduleWare(ScheduleWare scheduleWare) {
        // Returns whatever the ware repository's update returns, wrapped in a success result.
        return ApiResult.ok(scheduleWareRepository.update(scheduleWare));
    }

}
