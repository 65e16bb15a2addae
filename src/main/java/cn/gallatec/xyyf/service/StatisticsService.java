package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

public interface StatisticsService {

  /**
   * Times are passed as strings, so the implementation decides their format and how they are
   * parsed.
   */
  ApiResult statistics(String startTime, String endTime, String type);

  /**
   * 日报数据总览统计
   *
   * @param startTime
   * @return
   */
  ApiResult dailyReportTotalStatistics(String startTime);

  /**
   * 用户行为数据统计
   *
   * @param startTime
   * @return
   */
  ApiResult userBehaviorStatistics(String startTime, String endTime, String type);

  /**
   * 用户行为数据
   *
   * @param startTime
   * @param endTime
   * @param uid
   * @return
   */
  ApiResult userBehaviorDetail(String startTime, String endTime, String uid);


  /**
   * 获取登录详细数据
   *
   * @param startTime
   * @param endTime
   * @return
   */
  ApiResult loginDetail(String startTime, String endTime);

  /**
   * 学习详情数据统计
   *
   * @param startTime
   * @param endTime
   * @param categoryId
   * @return
   */
  ApiResult studyDetail(String startTime, String endTime, String categoryId);

  /**
   * Like dailyReportTotalStatistics, this takes only a start time and no end time.
   */
  ApiResult vipDetail(String startTime);

}
