package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.DailyReport;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 日报表
 */
public interface DailyReportRepository extends BasicRepository<DailyReport> {

    /**
     * 根据天查询活跃用户统计
     * @param day
     * @return
     */
    List<DailyReport> findByDay(String day);

    /**
     * 查询时间段内渠道的数据
     * @param startDay 开始时间
     * @param endDay 结束时间
     * @param channel 渠道
     * @return
     */
    @Query(value = "select * from daily_report where day between ?1 and ?2 and channel = ?3 order by day asc ", nativeQuery = true)
    List<DailyReport> findStatistics(String startDay,String endDay,String channel);


    /**
     * Matches day as plain text, so it must use the same format as the stored day values.
     */
    List<DailyReport> findByDayAndCourseId(String day,Long courseId);

}
