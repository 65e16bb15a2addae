/*
 * Finds a redemption code by its value, either regardless of status or only when it has the given
 * status; null otherwise.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.RedemptionCode;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

/**
 * 激活码仓库类
 */
public interface RedemptionCodeRepository extends BasicRepository<RedemptionCode> {

    RedemptionCode findByCode(String code);

    RedemptionCode findByCodeAndStatus(String code, BaseStatusEnum status);
}
