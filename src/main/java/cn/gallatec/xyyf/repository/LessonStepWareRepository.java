/*
 * Looks up lesson step wares by lesson, ware, type or title, and also gives distinct titles and
 * one row per type.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.enums.LessonsStepWareTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @theme 关卡实体仓库类
 */
public interface LessonStepWareRepository extends BasicRepository<LessonStepWare> {
   List<LessonStepWare> getByLessonId(@Param("lesson_id") Long lessonId);

   /**
    * Returns the one row linking this lesson and ware, or null when they are not linked.
    */
   LessonStepWare getByLessonIdAndWareId(@Param("lesson_id") Long lessonId,@Param("ware_id") Long wareId);


   LessonStepWare getByWareId(@Param("ware_id") Long wareId);

   /**
    * Returns each title once across the whole table, with no lesson filter.
    */
   @Query(value = "select DISTINCT title FROM lesson_step_ware"  ,nativeQuery = true)
   List<String> getDistinctByTitle();

   /**
    * Grouping on type gives one row per distinct type; which row of each group is returned is not
    * fixed by the query.
    */
   @Query(value = "select * FROM lesson_step_ware group by type"  ,nativeQuery = true)
   List<LessonStepWare> getDistinctByType();

   /**
    * Narrows a lesson's step wares to those of one type.
    */
   List<LessonStepWare> getByLessonIdAndType(@Param("lesson_id") Long lessonId, @Param("type") LessonsStepWareTypeEnum type);

   List<LessonStepWare> findByTitle(String title);

}
