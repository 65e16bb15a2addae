/*
 * Declares home feed operations: pushing a feed by id, a paged list, save and update of HomeFeed,
 * and the same paged list, save and update for HomeFeedResource records.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.HomeFeed;
import cn.gallatec.xyyf.entity.HomeFeedResource;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 首页信息流
 */
public interface HomeFeedService {

    /** 推送信息流 */
    ApiResult push(Long hfId);

    ApiResult list(HomeFeed homeFeed, Integer pageNo, Integer pageSize);

    ApiResult update(HomeFeed homeFeed);

    ApiResult save(HomeFeed homeFeed);

    ApiResult resourceList(HomeFeedResource homeFeedResource, Integer pageNo, Integer pageSize);

    ApiResult saveResource(HomeFeedResource resource);

    ApiResult updateResource(HomeFeedResource resource);
}
