/*
 * Looks up categories by type and returns only their ids.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Category;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * @theme 分类仓库类
 */
public interface CategoryRepository extends BasicRepository<Category> {

    /**
     * The JPQL selects just the id column, so no Category entities are loaded, and an unmatched
     * type gives an empty list.
     */
    @Query("select id from Category where type = :type")
    List<Long> findIdByType(Integer type);

}
