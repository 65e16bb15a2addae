package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Schedule;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 课表期次仓库类
 */
public interface ScheduleRepository extends BasicRepository<Schedule> {

    /**
     * 年级(枚举名)与周序号对应的期次, 至多一条
     */
    @Query(value = "select * from schedule where grade = :grade and week_seq = :weekSeq LIMIT 1", nativeQuery = true)
    Schedule oneWeekSeqData(@Param("grade") String grade, @Param("weekSeq") Integer weekSeq);
}
