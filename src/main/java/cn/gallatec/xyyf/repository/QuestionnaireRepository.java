package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Questionnaire;

/**
 * 调查问卷仓库类
 */
public interface QuestionnaireRepository extends BasicRepository<Questionnaire> {
}
