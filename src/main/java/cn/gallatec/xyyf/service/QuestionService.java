/*
 * Declares paged listing, lookup by id and editing of Question records; save and update take a
 * QuestionReqVO request rather than the entity.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Question;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.QuestionReqVO;

/**
 * @Description: 常见问题
 */
public interface QuestionService {

    ApiResult list(Question question, Integer pageNo, Integer pageSize);

    ApiResult getById(Long id);

    ApiResult update(QuestionReqVO questionReq);

    ApiResult save(QuestionReqVO questionReq);
}
