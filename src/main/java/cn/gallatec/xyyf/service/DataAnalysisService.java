package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 数据分析
 */
public interface DataAnalysisService {

    /** 获取单天数据 */
    ApiResult dayData(String day);

    /** 指定时间段内的数据 */
    ApiResult data(String startDay, String endDay);

    /** 指定时间段内的点播次数 */
    ApiResult hotCourse(String startDay, String endDay);

    /** 查询用户信息和订单信息 */
    ApiResult memberInfo(String mobileNo);

    /** 用户指定时间段内的在线与行为数据 */
    ApiResult memberEventData(String uid, String startDay, String endDay);
}
