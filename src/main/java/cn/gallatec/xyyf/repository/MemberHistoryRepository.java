/*
 * Reads a user's viewing history: native queries return the newest course rows or topic rows by
 * modification time, and a derived query fetches a single row for one course and type.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberHistory;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 观看记录
 */
public interface MemberHistoryRepository extends BasicRepository<MemberHistory> {

    /**
     * 课程记录(type 1), 最近的50条
     */
    @Query(value = "select * from member_history where uid = :uid and type = 1 order by gmt_modified desc limit 50", nativeQuery = true)
    List<MemberHistory> getCourseHistoryByUid(@Param("uid") String uid);

    /**
     * 专题记录(type 2), 最近的size条
     */
    @Query(value = "select * from member_history where uid = :uid and type = 2 order by gmt_modified desc limit :size", nativeQuery = true)
    List<MemberHistory> getTopicHistoryByUid(@Param("uid") String uid, @Param("size") int size);

    /**
     * The getFirst prefix returns one matching row, or null when none match, instead of throwing
     * when there are duplicates; with no ordering, which duplicate comes back is not fixed.
     */
    MemberHistory getFirstByUidAndCourseIdAndType(String uid, Long courseId, Integer type);
}
