/*
 * Looks up channels either by their code or by status.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import java.util.List;

/**
 * 渠道任务接口
 */
public interface ChannelRepository extends BasicRepository<Channel> {

    /**
     * 根据渠道号查询渠道信息
     * @param code 渠道编码
     * @return
     */
    Channel findByCode(String code);

    /**
     * Every channel in the given status is returned in no declared order; the result is empty when
     * none match.
     */
    List<Channel> getAllByStatus(BaseStatusEnum status);
}
