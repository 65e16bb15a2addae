/*
 * Finds the daily-study entry that is active for a grade at a given moment.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.DailyStudy;

import java.util.Date;

import org.springframework.data.jpa.repository.Query;

/**
 * @theme 每日导学语音关卡信息
 */
public interface DailyStudyRepository extends BasicRepository<DailyStudy> {

    /**
     * The second parameter is used on both sides, and the bounds are strict, so a row whose
     * start_time equals currentTime does not match; LIMIT 1 keeps at most one row, and the result
     * is null when none match.
     */
    @Query(value = "select * from daily_study where status = 0 and grade = ?1 and start_time < ?2 and end_time > ?2 LIMIT 1", nativeQuery = true)
    DailyStudy getDailyStudyOne(String grade, Date currentTime);
}
