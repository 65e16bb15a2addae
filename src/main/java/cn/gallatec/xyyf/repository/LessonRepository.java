/*
 * Looks up lessons by course, code, sort position, sort range or id list.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Lesson;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @theme 课时实体仓库类
 */
public interface LessonRepository extends BasicRepository<Lesson> {
   /**
    * Lists a course's lessons in ascending sort order.
    */
   List<Lesson> getByCourseIdOrderBySort(@Param("course_id") Long courseId);

   Lesson getByCode(@Param("code") String code);

    /**
     * Both sort bounds are inclusive, so minSort 2 and maxSort 4 return the lessons with sort 2, 3
     * and 4 in the course.
     */
    List<Lesson> findByCourseIdAndSortGreaterThanEqualAndSortLessThanEqual(Long courseId, Integer minSort, Integer maxSort);

   /**
    * Returns the single lesson at one sort position within a course, or null when there is none.
    */
   Lesson getByCourseIdAndSort(@Param("course_id") Long courseId, @Param("sort")  Integer sort);

   /**
    * A native IN query over the given ids; ids with no lesson are missing from the result.
    */
   @Query(value = "select * from lesson where id in (:ids) " , nativeQuery = true)
    List<Lesson>  getListByIds(List<Long> ids);
}
