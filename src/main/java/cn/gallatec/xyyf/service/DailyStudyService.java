/*
 * Declares daily-study item operations: a paged list filtered by a DailyStudy example, save and
 * update.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 每日一学
 */
public interface DailyStudyService {

    ApiResult list(DailyStudy dailyStudy, Integer pageNo, Integer pageSize);

    ApiResult save(DailyStudy dailyStudy);

    ApiResult update(DailyStudy dailyStudy);
}
