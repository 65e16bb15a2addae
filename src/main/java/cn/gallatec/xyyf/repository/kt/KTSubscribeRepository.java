/*
 * Returns only the race ids a user subscribed to within a grade, selecting the raceId column
 * rather than whole Subscribe rows.
 */
package cn.gallatec.xyyf.repository.kt;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.kt.Subscribe;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 赛事订阅仓库类
 */
public interface KTSubscribeRepository extends BasicRepository<Subscribe> {

    /**
     * Duplicate subscriptions yield duplicate ids, because the query has no DISTINCT.
     */
    @Query("SELECT s.raceId FROM Subscribe s WHERE s.uid = :uid AND s.grade = :grade")
    List<Long> findRaceIdByUidAndGrade(@Param("uid") String uid, @Param("grade") GradeEnum grade);
}
