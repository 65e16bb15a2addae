/*
 * Declares the shared repository contract for entities with Long keys: lookup by id, lookup by
 * probe with optional sorting and offset paging, probe counts, merging of non-null fields and
 * batch fetch by ids.
 */
package cn.gallatec.xyyf.data;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

import java.util.List;

/**
 * 基础仓库: 按主键, 按样例(非空字段, 含%的字符串按LIKE)查询, 计数与非空字段更新
 */
@NoRepositoryBean
public interface BasicRepository<T> extends JpaRepository<T, Long> {

    T find(Long id);

    List<T> find(T probe);

    List<T> find(T probe, Sort sort);

    List<T> find(T probe, long start, int size);

    List<T> find(T probe, long start, int size, Sort sort);

    long count(T probe);

    T update(T entity);

    List<T> findByIds(List<Long> ids);
}
