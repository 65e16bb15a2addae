package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.vo.WareLinkContentVO;

/**
 * @Description: 单元题目组合
 */
public interface LessonCombinationService {

    /** 单元的题目列表，题目缺失时为null */
    WareLinkContentVO getQuestionList(Ware ware);

    /** 交互单元的题目 */
    WareLinkContentVO getQuestionMap(Ware ware);
}
