package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LikeLog;

/**
 * @Description: 点赞日志
 */
public interface LikeLogRepository extends BasicRepository<LikeLog> {

    /**
     * 根据用户ID和目标ID查询点赞日志
     * @param uid 用户ID
     * @param targetId 目标ID
     * @return
     */
    LikeLog findByUidAndTargetId(String uid, Long targetId);
}
