package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.DubbingReqVO;

/**
 * @Description: 配音评测
 */
public interface DubbingService {

    /** 获取评测授权id */
    ApiResult getWarrantId(DubbingReqVO dubbingReqVO);
}
