/*
 * Declares viewing history: a lookup by uid, and two void writers that record a course material or
 * a topic relation against a uid.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 观看历史
 */
public interface MemberHistoryService {

    ApiResult getHistoryByUid(String uid);

    void saveCourseMemberHistory(String uid, CategoryCourseWare categoryCourseWare);

    void saveTopicMemberHistory(String uid, NCategoryTopicRelation categoryTopicRelation);
}
