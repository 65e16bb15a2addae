package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.NCategoryTopic;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 课程界面专题内容
 */
public interface NCategoryTopicService {

    /**
     * 获取专题对象
     * @param uid 用户uid
     * @param topicId 专题id
     * @return
     */
    ApiResult getTopic(String uid, Long topicId);

    /**
     * 获取专题下的课程/音频集合
     * @param uid
     * @param topicId id
     * @return
     */
    ApiResult getVideo(String uid, Long topicId);

    /**
     * 获取专题列表
     * @param categoryTopic
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult getTopicList(NCategoryTopic categoryTopic, Integer pageNo,Integer pageSize);

    /**
     * 通过id获取专题对象
     * @param id
     * @return
     */
    ApiResult getTopicById(String id);

    /**
     * 编辑专题数据
     * @param categoryTopic
     * @return
     */
    ApiResult updateTopic(NCategoryTopic categoryTopic);


    /**
     * 保存专题
     * @param topic
     * @return
     */
    ApiResult saveTopic(NCategoryTopic topic);

    /**
     * 筛选当前专题下的所有课程、音频集合
     * @param topicId
     * @return
     */
    ApiResult getTopicRelation(String topicId);

    /**
     * 专题下添加课程专题关联关系
     * @param topicRelation
     * @return
     */
    ApiResult saveTopicRelation(NCategoryTopicRelation topicRelation);

    /**
     * 修改专题关联关系
     * @param topicRelation
     * @return
     */
    ApiResult updateTopicRelation(NCategoryTopicRelation topicRelation);

}
