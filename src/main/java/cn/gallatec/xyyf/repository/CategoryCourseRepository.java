/*
 * Picks the newest course with status 0 that belongs to any of several categories.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.CategoryCourse;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 分类课程仓库类
 */
public interface CategoryCourseRepository extends BasicRepository<CategoryCourse> {

    /**
     * Each id in the list becomes an IN value, so for categories 1 and 2 the newest status-0 row
     * across both wins; the result is null when nothing matches.
     */
    @Query(value = "select * from category_course where category_id in (:categoryIds) and status = 0 order by gmt_created desc LIMIT 1", nativeQuery = true)
    CategoryCourse getLatestCourseByCategoryIds(List<Long> categoryIds);
}
