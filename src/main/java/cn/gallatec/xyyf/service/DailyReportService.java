/*
 * Declares the daily report lookup, which returns a different ApiResult type from the other
 * services.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.baidu.ApiResult;
import cn.gallatec.xyyf.vo.DailyReportReqVO;

/**
 * @Description: 学习日报
 */
public interface DailyReportService {

    ApiResult getDailyReport(String authorization, DailyReportReqVO dailyReportReqVO);
}
