/*
 * Implements the probe repository on top of SimpleJpaRepository. byProbe turns each non-null
 * persistent field of a probe into an equality predicate, or a LIKE predicate for strings
 * containing %, and ANDs them together. Every find and count overload passes that specification to
 * the inherited query methods. update loads the stored row and copies only the non-null fields
 * onto it before saving. Both byProbe and update rely on fields to walk the class hierarchy.
 */
package cn.gallatec.xyyf.data;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.support.JpaEntityInformation;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ReflectionUtils;

import javax.persistence.EntityManager;
import javax.persistence.Transient;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.Predicate;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 基础仓库实现: 样例查询按非空字段匹配, 含%的字符串按LIKE匹配
 */
public class BasicRepositoryImpl<T> extends SimpleJpaRepository<T, Long> implements BasicRepository<T> {

    private final JpaEntityInformation<T, ?> entityInformation;

    public BasicRepositoryImpl(JpaEntityInformation<T, ?> entityInformation, EntityManager entityManager) {
        super(entityInformation, entityManager);
        this.entityInformation = entityInformation;
    }

    @Override
    public T find(Long id) {
        // A null id returns null without calling findById, and a missing row also yields null.
        return id == null ? null : findById(id).orElse(null);
    }

    @Override
    public List<T> find(T probe) {
        return findAll(byProbe(probe));
    }

    @Override
    public List<T> find(T probe, Sort sort) {
        return findAll(byProbe(probe), sort);
    }

    @Override
    public List<T> find(T probe, long start, int size) {
        return find(probe, start, size, Sort.unsorted());
    }

    @Override
    public List<T> find(T probe, long start, int size, Sort sort) {
        TypedQuery<T> query = getQuery(byProbe(probe), sort);
        // start is a row offset, not a page number: start 20 with size 10 returns the 21st to 30th
        // matching rows.
        query.setFirstResult((int) start);
        query.setMaxResults(size);
        return query.getResultList();
    }

    @Override
    public long count(T probe) {
        return count(byProbe(probe));
    }

    @Override
    @Transactional
    public T update(T entity) {
        Long id = (Long) entityInformation.getId(entity);
        T stored = id == null ? null : find(id);
        // With no id, or an id that has no stored row, the entity is passed to save unchanged.
        if (stored == null) {
            return save(entity);
        }
        for (Field field : fields(entity.getClass())) {
            Object value = ReflectionUtils.getField(field, entity);
            // Null fields are skipped, so update cannot clear a column. Inherited id and timestamp
            // fields are copied too when they are set.
            if (value != null) {
                ReflectionUtils.setField(field, stored, value);
            }
        }
        return save(stored);
    }

    @Override
    public List<T> findByIds(List<Long> ids) {
        // A null or empty list returns an empty list without querying.
        return ids == null || ids.isEmpty() ? Collections.emptyList() : findAllById(ids);
    }

    private Specification<T> byProbe(T probe) {
        return (root, query, cb) -> {
            List<Predicate> predicates = new ArrayList<>();
            if (probe != null) {
                for (Field field : fields(probe.getClass())) {
                    Object value = ReflectionUtils.getField(field, probe);
                    // A string containing % becomes a LIKE with the value as the pattern; for
                    // example, title "%math%" matches any title containing math. Other non-null
                    // values, enums included, are compared for equality.
                    if (value instanceof String && ((String) value).contains("%")) {
                        predicates.add(cb.like(root.get(field.getName()), (String) value));
                    } else if (value != null) {
                        predicates.add(cb.equal(root.get(field.getName()), value));
                    }
                }
            }
            // With no predicates (a null probe or all fields null), the empty conjunction is
            // always true, so every row matches.
            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * 实体及其父类中持久化的字段
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Stops before Object, so inherited BaseEntity fields such as id and gmtCreated take part
        // in probes and updates.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static, Java-transient and JPA @Transient fields have no column, so they are
                // excluded before root.get could be asked to resolve them.
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                        && !field.isAnnotationPresent(Transient.class)) {
                    ReflectionUtils.makeAccessible(field);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
