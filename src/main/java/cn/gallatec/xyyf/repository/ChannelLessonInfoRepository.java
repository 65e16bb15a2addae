package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ChannelLessonInfo;

import java.util.List;

/**
 * 渠道课程信息任务接口
 */
public interface ChannelLessonInfoRepository extends BasicRepository<ChannelLessonInfo> {

    /**
     * 查询当前渠道下指定课程的信息列表
     * @param channel 渠道号
     * @param lessonIds 课程ID列表
     * @return
     */
    List<ChannelLessonInfo> findByChannelAndLessonIdIn(String channel, List<Long> lessonIds);

    /**
     * 查询当前渠道是否存在当前分享的课程
     * @param channel 渠道号
     * @param lessonId 课程ID
     * @return
     */
    ChannelLessonInfo findByChannelAndLessonId(String channel, Long lessonId);
}
