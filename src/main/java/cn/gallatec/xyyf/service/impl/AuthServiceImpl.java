/*
 * Answers membership authorization queries for a user and grants a registration gift membership.
 * getAuth and getAllAuth combine the local Member's vipType with authorization records fetched
 * from the auth repo. giveFreeVip saves a local OrderInfo marker under GIVE_FREE_VIP_PID before
 * creating a zero-price order, and isGive looks that marker up, so both rely on that product id.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.enums.PayTypeEnum;
import cn.gallatec.xyyf.enums.SyncStatusEnum;
import cn.gallatec.xyyf.repo.AuthRepo;
import cn.gallatec.xyyf.repo.OrderRepo;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.AuthService;
import cn.gallatec.xyyf.util.BaseConstant;
import cn.gallatec.xyyf.vo.AuthVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthServiceImpl implements AuthService {

  private static final Logger log = LoggerFactory.getLogger(AuthServiceImpl.class);

  //赠送会员记录使用的商品id
  private static final long GIVE_FREE_VIP_PID = 200400L;
  @Autowired
  AuthRepo authRepo;

  @Autowired
  OrderRepo orderRepo;

  @Autowired
  OrderInfoRepository orderInfoRepository;

  @Autowired
  MemberRepository memberRepository;

  @Override
  public ApiResult<AuthVO> getAuth(String uid, PayTypeEnum payType) {
    if (StringUtils.isBlank(uid)) {
      return ApiResult.error(ApiCode.NO_UID);
    }
    AuthVO authVO = new AuthVO();
    try {
      // The defaults, type "0" and vipType 0, hold unless a vip member or an auth record raises
      // them.
      authVO.setType("0");
      authVO.setVipType(0);

      Member member = memberRepository.getByUid(uid);
      // Only a vipType of exactly 1 counts; null or any other value keeps the defaults.
      if (Objects.nonNull(member) && member.getVipType() != null && member.getVipType() == 1) {
        authVO.setVipType(1);
        authVO.setType("1");
      }

      Map<String, Object> map = new HashMap<>();
      map.put("uid", uid);
      map.put("bizCode", BaseConstant.BIZ_CODE);
      map.put("pid", payType.getPid());
      map.put("type", payType.getOrderType());
      // If the repo call is unsuccessful, the result is still ok, carrying only the member-based
      // values.
      ApiResult apiResult = authRepo.findIaasAuth(map);
      if (apiResult.getSuccess()) {
        List<Map<String, Object>> authList = (List<Map<String, Object>>) apiResult.getData();
        // With records, the first one decides. With none, a non-YEAR type recurses as YEAR and a
        // YEAR query stops there, so the recursion goes one level deep at most. A missing endTime
        // throws and ends in the catch below.
        if (authList != null && authList.size() > 0) {
          Map<String, Object> auth = authList.get(0);
          authVO.setType("1");
          authVO.setEndTime(auth.get("endTime").toString());
        } else if (!Objects.equals(payType.getOrderType(), PayTypeEnum.YEAR.getOrderType())) {
          // 无对应鉴权时回退查询年卡鉴权
          return getAuth(uid, PayTypeEnum.YEAR);
        }
      }
    } catch (Exception e) {
      // Any exception, including one from a null payType, becomes UNKNOWN_ERROR with only its
      // message logged.
      log.error("***************查询鉴权出错：{}*****************", e.getMessage());
      return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }
    return ApiResult.ok(authVO);
  }

  @Override
  public ApiResult getAllAuth(String uid) {
    List<AuthVO> authVOS = new ArrayList<>();
    // The member is loaded outside the try, so a failure here is not turned into UNKNOWN_ERROR.
    Member member = memberRepository.getByUid(uid);
    try {
      ApiResult apiResult = authRepo.userAuth(uid);
      if (apiResult.getSuccess()) {
        List<Map<String, Object>> authList = (List<Map<String, Object>>) apiResult.getData();
        if (CollectionUtils.isNotEmpty(authList)) {
          authList.forEach(auth -> {
            // vipType is recomputed for each record from the same member, so all entries carry the
            // same value.
            Integer vipType = 0;
            if (Objects.nonNull(member)) {
              if (Objects.nonNull(member.getVipType()) && member.getVipType() == 1) {
                vipType = 1;
              }
            }
            String pid = auth.get("pid").toString();
            // Records whose pid maps to no PayTypeEnum are skipped; a missing pid or endTime
            // throws and fails the whole call.
            PayTypeEnum payType = PayTypeEnum.getPayTypeEnumByPid(pid);
            if (Objects.nonNull(payType)) {
              String endTime = auth.get("endTime").toString();
              AuthVO authVO = new AuthVO();
              authVO.setEndTime(endTime);
              authVO.setPayType(payType);
              authVO.setVipType(vipType);
              authVOS.add(authVO);
            }
          });
        }
      }
    } catch (Exception e) {
      log.error("***************查询鉴权出错：{}*****************", e.getMessage());
      return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }
    return ApiResult.ok(authVOS);
  }

  @Override
  public ApiResult giveFreeVip(String uid) {
    Map<String, Object> param = new HashMap<>();
    param.put("bizCode", BaseConstant.BIZ_CODE);
    param.put("uid", uid);
    param.put("pid", PayTypeEnum.YEAR.getPid());
    param.put("price", 0);
    param.put("title", "注册赠送会员");
    // gid here is BaseConstant.PRODUCT_ID, while ActivityServiceImpl uses PROJECT_ID for gid and
    // PRODUCT_ID for the auth pid.
    param.put("gid", BaseConstant.PRODUCT_ID);
    param.put("type", BaseConstant.MEMBER_ORDER_TYPE);
    param.put("addDays", 7);
    param.put("status", "2");
    param.put("insertAuth", "true");
    param.put("callbackUrl", "");
    param.put("passbackParams", "");

    Map<String, Object> authParam = new HashMap<>();
    authParam.put("bizCode", BaseConstant.BIZ_CODE);
    authParam.put("uid", uid);
    authParam.put("pid", PayTypeEnum.YEAR.getPid());
    authParam.put("type", BaseConstant.MEMBER_ORDER_TYPE);
    authParam.put("title", "注册送会员");
    authParam.put("addDays", 7);
    param.put("authList", Collections.singletonList(authParam));
    // The local marker is saved before the remote order is created, so it exists even if
    // orderRepo.create fails; the second argument is the literal "2004" rather than
    // BaseConstant.DIST.
    saveOrderInfo(uid);
    return orderRepo.create(param, "2004");
  }

  private void saveOrderInfo(String uid) {
    OrderInfo orderInfo = new OrderInfo();
    orderInfo.setUid(uid);
    orderInfo.setProductId(GIVE_FREE_VIP_PID);
    // The uid is used as the order id because no remote id exists yet when this runs.
    orderInfo.setOrderId(uid);
    orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
    orderInfoRepository.save(orderInfo);
  }

  @Override
  public ApiResult isGive(String uid) {
    // Returns ok with a null payload when no marker exists, so callers must check the data rather
    // than success.
    OrderInfo orderInfo = orderInfoRepository.findByUidAndProductId(uid, GIVE_FREE_VIP_PID);
    return ApiResult.ok(orderInfo);
  }
}
