package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.MemberVoucher;
import cn.gallatec.xyyf.entity.Voucher;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.vo.MemberVoucherVO;

public interface VoucherService {

    /**
     * Looks up a voucher by code alone; obtain and giveVoucher tie a code to a uid.
     */
    ApiResult<Voucher> findByCode(String voucherCode);

    /**
     * 用户领取实体卡兑换码
     * @param uid
     * @param voucherCode
     * @return
     */
    ApiResult<MemberVoucherVO> obtain(String uid, String voucherCode);

    /**
     * 管理后台赠送电子兑换券
     * @param uid
     * @param voucherCode
     * @return
     */
    ApiResult<MemberVoucher> giveVoucher(String uid, String voucherCode);
}
