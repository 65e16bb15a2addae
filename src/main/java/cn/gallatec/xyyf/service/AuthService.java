package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.AuthVO;

/**
 * @Description: 会员权限
 */
public interface AuthService {

    /** 查询用户某类商品的权限 */
    ApiResult<AuthVO> getAuth(String uid, PayTypeEnum payType);

    /** 查询用户全部权限 */
    ApiResult getAllAuth(String uid);

    /** 赠送会员 */
    ApiResult giveFreeVip(String uid);

    /** 是否已赠送会员 */
    ApiResult isGive(String uid);
}
