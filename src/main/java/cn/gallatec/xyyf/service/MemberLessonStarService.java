package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.vo.WareAnswerVO;

/**
 * @Description: 课篇星级
 */
public interface MemberLessonStarService {

    /** 星级变化时记录 */
    void memberStarLog(WareAnswerVO wareAnswerVO, int newStar, int oldStar);
}
