package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Question;

/**
 * 题目仓库类
 */
public interface QuestionRepository extends BasicRepository<Question> {
}
