package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.DailyRegisterReport;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 注册报表
 */
public interface DailyRegisterReportRepository extends BasicRepository<DailyRegisterReport> {

    /**
     * 查询时间段内渠道的数据
     * @param startDay 开始时间
     * @param endDay 结束时间
     * @param channel 渠道
     * @return
     */
    @Query(value = "select * from daily_register_report where day between ?1 and ?2 and channel = ?3 order by day asc ", nativeQuery = true)
    List<DailyRegisterReport> report(String startDay,String endDay,String channel);

    /**
     * 查询  是否存在当天的报表
     * @param day
     * @return
     */
    List<DailyRegisterReport> findByDay(String day);
}
