/*
 * Declares a per-uid search by query string that returns the yyfxxt ApiResult type.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.yyfxxt.ApiResult;

/**
 * @Description: 查询服务
 */
public interface SearchQueryService {

  ApiResult getSearch(String uid, String query);
}
