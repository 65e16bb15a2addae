package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.EventStatistics;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 事件仓库
 */
public interface EventStatisticsRepository extends BasicRepository<EventStatistics> {

    /**
     * 根据天查找数据
     * @param day 天
     * @return
     */
    EventStatistics findByDay(String day);

    /**
     * 查询时间段内的数据
     * @param startDay 开始时间
     * @param endDay 结束时间
     * @return
     */
    @Query(value = "select * from event_statistics where day between ?1 and ?2 order by day asc ", nativeQuery = true)
    List<EventStatistics> findData(String startDay,String endDay);
}
