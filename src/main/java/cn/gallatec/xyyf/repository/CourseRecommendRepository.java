/*
 * Reads recommended courses for a grade, either all of them or only those whose date window covers
 * a given moment, in both cases ordered by sort.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.CourseRecommend;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 独立运营推荐课程仓库类
 */
public interface CourseRecommendRepository extends BasicRepository<CourseRecommend> {

    /**
     * 根据年级获取列表
     * @param grade
     * @return
     */
    List<CourseRecommend> getByGradeOrderBySort(@Param("grade") GradeEnum grade);

    /**
     * 根据年级与日期获取列表
     * @param currentDate
     * @param grade
     * @return
     */
    @Query( "FROM CourseRecommend WHERE startDate <= :currentDate and endDate >= :currentDate and grade = :grade order by sort")
    List<CourseRecommend> getByGradeAndDateOrderBySort(Date currentDate, GradeEnum grade);

    /**
     * Uses the same inclusive window as the grade query, so a row whose endDate equals currentDate
     * still matches. A single entity is returned, so no match gives null and more than one
     * matching row makes the call fail rather than pick one.
     */
    @Query( "FROM CourseRecommend WHERE startDate <= :currentDate and endDate >= :currentDate and courseId = :courseId")
    CourseRecommend getByDateAndCourseId(Date currentDate, Long courseId);
}
