package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Questionnaire;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 调查问卷服务层接口
 */
public interface QuestionnaireService {

    /**
     * 提交调查问卷
     * @param questionnaire
     * @return
     */
    ApiResult submit(Questionnaire questionnaire);
}
