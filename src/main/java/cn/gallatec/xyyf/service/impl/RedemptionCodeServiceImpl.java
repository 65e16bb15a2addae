/*
 * Creates batches of random redemption codes and redeems them for members. Status NORMAL marks an
 * unused code and ABNORMAL a used one. exchange checks that the code exists and is unused, then
 * grants a permanent membership or extra VIP days through the order service. It then records the
 * uid and marks the code used.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.RedemptionCode;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.repository.MemberRepository;
import cn.gallatec.xyyf.repository.RedemptionCodeRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.OrderService;
import cn.gallatec.xyyf.service.RedemptionCodeService;
import cn.gallatec.xyyf.vo.RedemptionCodeReq;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedemptionCodeServiceImpl implements RedemptionCodeService {

    @Autowired
    private RedemptionCodeRepository redemptionCodeRepository;

    @Autowired
    private OrderService orderService;

    @Autowired
    MemberRepository memberRepository;

    @Override
    public ApiResult batchSave(RedemptionCodeReq redemptionCodeReq) {
        Date date = new Date();
        // One code is saved per unit of count, and every code in the batch shares the same
        // creation time.
        for (int i = 0; i < redemptionCodeReq.getCount(); i++) {
            RedemptionCode redemptionCode = new RedemptionCode();
            redemptionCode.setAddDays(redemptionCodeReq.getAddDays());
            redemptionCode.setBatchNumber(redemptionCode.getBatchNumber());
            redemptionCode.setCode(getRandomStr());
            redemptionCode.setStatus(BaseStatusEnum.NORMAL);
            redemptionCode.setGmtCreated(date);
            redemptionCodeRepository.save(redemptionCode);
        }
        return ApiResult.ok();
    }

    @Override
    public ApiResult exchange(String uid, String code) {
        // Two lookups: the first rejects unknown codes, the second rejects codes already in
        // ABNORMAL (used) status.
        RedemptionCode byCode = redemptionCodeRepository.findByCode(code);
        if (byCode == null) {
            return ApiResult.error(ApiCode.REDEMPTON_CODE_ERROR);
        }
        RedemptionCode redemptionCode = redemptionCodeRepository.findByCodeAndStatus(code, BaseStatusEnum.ABNORMAL);
        if (redemptionCode != null) {
            return ApiResult.error(ApiCode.REDEMPTON_CODE_USED);
        }
        // a code worth 100 years or more grants a permanent membership
        if (byCode.getAddDays() >= 100 * 360) {
            Member member = memberRepository.getByUid(uid);
            if (member == null) {
                return ApiResult.error(ApiCode.NO_UID);
            }
            member.setVipType(1);
            memberRepository.update(member);
        } else {
            // Shorter codes add their days through the order service under a fixed label.
            orderService.giveVipDay(uid, "激活码兑换", byCode.getAddDays());
        }
        // The code is marked used only after the grant succeeds, and it keeps the redeeming uid.
        byCode.setUid(uid);
        byCode.setStatus(BaseStatusEnum.ABNORMAL);
        redemptionCodeRepository.update(byCode);
        return ApiResult.ok();
    }

    /**
     * Builds 12 characters drawn from 36 letters and digits with SecureRandom, giving 36^12
     * possible codes. If the result already exists in the repository it draws again through
     * recursion, so the returned code is new at the time of the check.
     */
    private String getRandomStr() {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 12; i++) {
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }
        RedemptionCode redemptionCode = redemptionCodeRepository.findByCode(sb.toString());
        if (redemptionCode != null) {
            return getRandomStr();
        }
        return sb.toString();
    }
}
