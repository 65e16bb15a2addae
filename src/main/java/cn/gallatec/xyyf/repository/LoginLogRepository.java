package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LoginLog;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * @director 登录日志接口
 */
public interface LoginLogRepository extends BasicRepository<LoginLog> {

    /**
     * 根据用户id和登录日期查询登录记录
     * @param uid 用户id
     * @param loginDay 登录日期
     * @return
     */
    LoginLog findByUidAndLoginDay(String uid, String loginDay);

    /**
     * 根据天数查询登录用户的数量
     * @param loginDay 日期
     * @return
     */
    Long countByLoginDay(String loginDay);

    /**
     * 根据条件形查询连续登录的天数
     * @param uid 用户id
     * @param startDay 开始时间
     * @return
     */
    List<LoginLog> findByUidAndLoginDayGreaterThanEqualOrderByLoginDay(String uid, String startDay);

    /**
     * 查询时间段内的活跃用户数
     * @param startTime 开始时间
     * @param toDay 当前时间
     * @param channel 渠道
     * @return
     */
    @Query(value = "select count(distinct(uid)) from login_log where login_day >=?1 and  login_day <= ?2 and channel = ?3", nativeQuery = true)
    int aliveAmount(String startTime, String toDay, String channel);

    /**
     * 查询时间段内登录至少三次的用户数
     * @param startDay 开始时间
     * @param endDay 结束时间
     * @param channel 渠道
     * @return
     */
    @Query(value = "select count(*) from (SELECT uid FROM `login_log` WHERE login_day >= ?1 AND login_day <= ?2 and channel = ?3 GROUP BY uid HAVING count(*) >= 3) as t", nativeQuery = true)
    int sevenDayVisitAmount(String startDay, String endDay, String channel);

    /**
     * 查询时间段内登录至少三次的用户
     * @param startDay 开始时间
     * @param endDay 结束时间
     * @param channel 渠道
     * @return
     */
    @Query(value = "SELECT uid FROM `login_log` WHERE login_day >= ?1 AND login_day <= ?2 and channel = ?3 GROUP BY uid HAVING count(*) >= 3", nativeQuery = true)
    List<String> sevenDayVisitList(String startDay, String endDay,String channel);

    /**
     * 查询渠道访问用户次数
     * @param loginDay 日期
     * @param channel 渠道
     * @return
     */
    int countByLoginDayAndChannel(String loginDay , String channel);

}
