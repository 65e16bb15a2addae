package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberEventStatistics;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 用户行为日统计
 */
public interface MemberEventStatisticsRepository extends BasicRepository<MemberEventStatistics> {

    /**
     * 查询时间段内的数据, 两端包含
     */
    @Query(value = "select * from member_event_statistics where day between :startDay and :endDay order by day asc", nativeQuery = true)
    List<MemberEventStatistics> findData(@Param("startDay") String startDay, @Param("endDay") String endDay);
}
