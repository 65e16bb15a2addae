/*
 * Declares a void lesson-star log write from an answer VO and a WareTypeEnum.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.vo.WareAnswerVO;

/**
 * @Description: 课篇星级日志
 */
public interface MemberLessonStarLogService {

    void memberLessonStarLogAdd(WareAnswerVO wareAnswerVO, WareTypeEnum wareType);
}
