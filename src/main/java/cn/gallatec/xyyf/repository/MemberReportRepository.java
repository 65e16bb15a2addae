/*
 * Reads learning reports, either one per user and lesson or all that a user started today in order
 * of creation. Today is CURDATE in the database, so the day boundary follows the database server's
 * clock, not the application's.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberReport;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 会员课堂学习报告
 */
public interface MemberReportRepository extends BasicRepository<MemberReport> {

    /**
     * Single result, so duplicate reports for one lesson throw rather than pick one.
     */
    MemberReport getByUidAndLessonId(String uid, Long lessonId);

    /**
     * 用户当天开始的学习报告
     */
    @Query(value = "select * from member_report where uid = :uid and gmt_created >= curdate() order by gmt_created asc", nativeQuery = true)
    List<MemberReport> getMemberDailyReport(@Param("uid") String uid);
}
