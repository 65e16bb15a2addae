/*
 * Finds the recommended course for a new user by grade and integer category; several matches throw
 * despite the sort clause.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NewCourseRecommend;
import cn.gallatec.xyyf.enums.GradeEnum;

/**
 * 新用户课程推荐仓库类
 */
public interface NewCourseRecommendRepository extends BasicRepository<NewCourseRecommend> {

    NewCourseRecommend getByUidAndGradeAndCategoryOrderBySort(String uid, GradeEnum grade, Integer category);
}
