/*
 * Declares saving one user behaviour event from a request VO, returning a MemberEvent result.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberEvent;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.MemberEventReq;

/**
 * @Description: 用户行为
 */
public interface MemberEventService {

    ApiResult<MemberEvent> saveEvent(MemberEventReq memberEventReq);
}
