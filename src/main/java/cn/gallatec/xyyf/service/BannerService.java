/*
 * Declares banner carousel operations: a paged list filtered by a Banner example, plus save and
 * update, all returning a raw ApiResult.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 轮播图
 */
public interface BannerService {

    ApiResult list(Banner banner, Integer pageNo, Integer pageSize);

    ApiResult save(Banner banner);

    ApiResult update(Banner banner);
}
