/*
 * Reads exam questions for a grade and category, along with the distinct question types and how
 * many there are.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @theme 测评题目仓库类
 */
public interface ExamQuestionRepository extends BasicRepository<ExamQuestion> {

   /**
    * Only questions with the given type and status are returned, ordered ascending by sort.
    */
   List<ExamQuestion> getByGradeAndCategoryAndTypeAndStatusOrderBySort(@Param("grade") GradeEnum grade,@Param("category") CategoryEnum category,@Param("type") Integer type,@Param("status") BaseStatusEnum status);

   /**
    * The type column is selected twice, the second time under the alias id, so each map carries
    * the same value under both "type" and "id"; rows with a null type are left out.
    */
   @Query(value = "select DISTINCT type,type id  from exam_question where type is not null and grade=:grade and category=:category  order by type "  , nativeQuery = true)
   List<Map<String,String>> getQuestionType(@Param("grade") Integer grade,@Param("category") Integer category);

   /**
    * Counts the same distinct non-null types as getQuestionType, so types 1, 1 and 2 give 2,
    * matching that list's size.
    */
   @Query(value = "select count(DISTINCT type) from exam_question where type is not null and grade=:grade and category=:category  order by type "  , nativeQuery = true)
   Long getQuestionTypeCount(@Param("grade") Integer grade,@Param("category") Integer category);

}
