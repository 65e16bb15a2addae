package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberOnlineTime;
import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 在线时长
 */
public interface MemberOnlineTimeService {

    /** 累加在线时长 */
    ApiResult addTimeAcc(MemberOnlineTime memberOnlineTime);
}
