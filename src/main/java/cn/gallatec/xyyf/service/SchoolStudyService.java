/*
 * Declares reading a SchoolStudy for a uid and school code, saving one for a uid, and fetching
 * questions by uid and stage.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.SchoolStudy;
import cn.gallatec.xyyf.result.ApiResult;

public interface SchoolStudyService {
    ApiResult<SchoolStudy> getSchoolStudy(String uid, String schoolCode);

    ApiResult save(String uid,SchoolStudy schoolStudy);

    /**
     * 获取思维测试题
     * @param uid
     * @param stage
     * @return
     */
    ApiResult getQuestion(String uid,String stage);
}
