/*
 * Manages a one-day promotional offer per user. savePromotion creates the single offer for a uid
 * with a fixed product id and price, ending one day later. usePromotion reports the offer as
 * usable only when the user has no successful paid order and the offer has not expired.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberPromotion;
import cn.gallatec.xyyf.entity.OrderInfo;
import cn.gallatec.xyyf.enums.PayStatusEnum;
import cn.gallatec.xyyf.repository.MemberPromotionRepository;
import cn.gallatec.xyyf.repository.OrderInfoRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberPromotionService;
import cn.gallatec.xyyf.vo.MemberPromotionVO;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class MemberPromotionServiceImpl implements MemberPromotionService {

    private static final long PROMOTION_PID= 10011L;

    private static final long PROMOTION_PRICE = 9900L;
    /**
     * 24*60*60*1000 = 86,400,000 milliseconds, computed in int arithmetic, which fits.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    @Autowired
    private OrderInfoRepository orderInfoRepository;

    @Autowired
    private MemberPromotionRepository memberPromotionRepository;

    @Override
    public ApiResult usePromotion(String uid) {
        List<OrderInfo> infoList = orderInfoRepository.findByUidAndPayStatusOrderByGmtCreatedDesc(uid, PayStatusEnum.SUCCESS);
        // Any successful paid order disqualifies the user.
        if(!CollectionUtils.isEmpty(infoList)){
            return ApiResult.error(ApiCode.USER_ERROR);
        }
        MemberPromotion memberPromotion = memberPromotionRepository.findByUid(uid);
        // A missing promotion passes this check, so the result may carry a null promotion; an
        // existing one is rejected once the current time is past its end time.
        if(Objects.nonNull(memberPromotion) && new Date().after(memberPromotion.getEndTime())){
            return ApiResult.error(ApiCode.USER_ERROR);
        }
        MemberPromotionVO promotionVO = new MemberPromotionVO();
        promotionVO.setPromotion(memberPromotion);
        return ApiResult.ok(promotionVO);
    }

    @Override
    public ApiResult savePromotion(String uid) {
        MemberPromotion memberPromotion = memberPromotionRepository.findByUid(uid);
        // Only one promotion per uid is created; a second call is rejected rather than extending
        // the end time.
        if(Objects.nonNull(memberPromotion)){
            return ApiResult.error(ApiCode.USER_ERROR);
        }
        memberPromotion = new MemberPromotion();
        memberPromotion.setUid(uid);
        memberPromotion.setProductId(PROMOTION_PID);
        memberPromotion.setPrice(PROMOTION_PRICE);
        //设置截止时间为一天后
        memberPromotion.setEndTime(new Date(System.currentTimeMillis() + ONE_DAY));
        memberPromotionRepository.save(memberPromotion);
        return ApiResult.ok(memberPromotion);
    }
}
