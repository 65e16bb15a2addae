/*
 * Serves course lookups by category, code, status, id list, sort range and an external bdPid, plus
 * grouped queries that return one course per grade or category.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @theme 课程实体仓库类
 */
public interface CourseRepository extends BasicRepository<Course> {

    List<Course> getByCategoryOrderBySort(@Param("category") CategoryEnum category);

    /**
     * Takes an array of ids and builds a derived IN query; ids that have no course are simply
     * missing from the result.
     */
    List<Course> getByIdIn(Long[] ids);

    Course getByCode(@Param("code") String code);

    List<Course> findByStatusOrderBySortAsc(BaseStatusEnum status);

    /**
     * Grouping on grade yields one course row per distinct grade value; which course of each group
     * is returned is not fixed by the query.
     */
    @Query(value = "select * FROM course GROUP BY grade" , nativeQuery = true)
    List<Course> getDistinctByGrade();

    /**
     * Works like the grade grouping, giving one row per distinct category value.
     */
    @Query(value = "select * FROM course GROUP BY category " , nativeQuery = true)
    List<Course> getDistinctByCategory();

    /**
     * Both bounds are inclusive, so minSort 3 and maxSort 5 return the courses with sort 3, 4 and
     * 5 in the category.
     */
    List<Course> findByCategoryAndSortGreaterThanEqualAndSortLessThanEqual(CategoryEnum category, Integer minSort, Integer maxSort);

    Course getByCategoryAndSort(@Param("category") CategoryEnum category, @Param("sort") Integer sort);

    /**
     * Sorts first by grade and then by sort within each grade.
     */
    List<Course> findByStatusOrderByGradeAscSortAsc(BaseStatusEnum status);

    Course findByBdPid(String bdPid);

    List<Course> findByCategoryAndStatusOrderBySortAsc(CategoryEnum category, BaseStatusEnum status);

    /**
     * Unlike getByIdIn, this native query takes a List and binds it into the IN clause.
     */
    @Query(value = "select * from course where id in (:ids) " , nativeQuery = true)
    List<Course>  getListByIds(List<Long> ids);
}
