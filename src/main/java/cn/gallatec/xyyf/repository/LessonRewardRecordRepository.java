package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LessonRewardRecord;

import java.util.List;

/**
 * 课程排名记录
 */
public interface LessonRewardRecordRepository extends BasicRepository<LessonRewardRecord>{

    /**
     * 查询用户当前的排名
     * @param uid 用户id
     * @param currentDay 当前日期
     * @return
     */
    List<LessonRewardRecord> findByUidAndDay(String uid, String currentDay);

    /**
     * 用户该课堂是否已领取过奖励
     */
    boolean existsByUidAndLessonId(String uid, Long lessonId);
}
