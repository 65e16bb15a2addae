/*
 * Fetches the exam configuration for one grade and category pair.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;

import org.springframework.data.repository.query.Param;

/**
 * @theme 测评配置仓库类
 */
public interface ExamConfigRepository extends BasicRepository<ExamConfig> {

    /**
     * A single entity is returned, so the result is null when the pair has no row.
     */
    ExamConfig getByGradeAndCategory( @Param("grade") GradeEnum grade, @Param("category") CategoryEnum category);


}
