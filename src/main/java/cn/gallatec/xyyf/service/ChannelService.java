/*
 * Declares channel operations: a typed full list, a typed lookup by code, a paged list filtered by
 * example, and an update.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

/**
 * @Description: 渠道
 */
public interface ChannelService {

    ApiResult<List<Channel>> list();

    ApiResult<Channel> findByCode(String code);

    ApiResult listPage(Channel channel, Integer pageNo, Integer pageSize);

    ApiResult update(Channel channel);
}
