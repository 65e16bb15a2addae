/*
 * Aggregates exam member results: it sums a user's score for one request, counts how many answers
 * per question match a given answer, and lists one user's results for a request.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ExamMemberResult;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @theme 用户测评结果仓库类
 */
public interface ExamMemberResultRepository extends BasicRepository<ExamMemberResult> {

    /**
     * SQL SUM over zero rows is NULL, so a uid and requestId pair with no results gives null
     * instead of 0.
     */
    @Query(value = "select sum(total_score) totalScore from exam_member_result where uid=:uid and request_id=:requestId", nativeQuery = true)
    Integer sumTotalScoreByUidAndRequestId(String uid, String requestId);

    /**
     * Each map holds the keys question_id and total; for example, three rows with question 5 and
     * the given answer produce one map with question_id 5 and total 3.
     */
    @Query(value = "select question_id,count(*) total from exam_member_result where grade = :grade and category = :category and type = :type and question_answer = :questionAnswer GROUP BY question_id", nativeQuery = true)
    List<Map<String, BigInteger>> statisticsAnswer(@Param("grade") Integer grade, @Param("category") Integer category, @Param("type") Integer type, @Param("questionAnswer") String questionAnswer);

    /**
     * Results are ordered by creation time, oldest first.
     */
    List<ExamMemberResult> getByUidAndRequestIdOrderByGmtCreated(@Param("uid") String uid,@Param("requestId") Long requestId);
}
