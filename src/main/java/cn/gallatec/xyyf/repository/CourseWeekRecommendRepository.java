package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.CourseWeekRecommend;
import cn.gallatec.xyyf.enums.GradeEnum;

import java.util.List;

/**
 * 独立运营推荐一周课程仓库类
 */
public interface CourseWeekRecommendRepository extends BasicRepository<CourseWeekRecommend> {

    /**
     * 获取年级的周课程推荐列表
     * @param grade
     * @param weekSeq
     * @return
     */
    List<CourseWeekRecommend> getByGradeAndWeekSeqOrderBySort(GradeEnum grade, Integer weekSeq);

    /**
     * 获取当前课程ID推荐时间节点信息
     * @param id 课程ID
     * @param weekSeq 周序号
     * @return
     */
    CourseWeekRecommend getByCourseIdAndWeekSeq(Long id, Integer weekSeq);
}
