/*
 * Finds one user's answer record for a daily study item; null when none exists.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.StudyRecord;

/**
 * 每日导学作答记录仓库类
 */
public interface StudyRecordRepository extends BasicRepository<StudyRecord> {

    StudyRecord findByDailyStudyIdAndUid(Long dailyStudyId, String uid);
}
