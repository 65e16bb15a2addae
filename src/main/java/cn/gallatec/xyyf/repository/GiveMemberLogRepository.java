/*
 * Looks up the membership gift record for a user id.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.GiveMemberLog;

/**
 * 赠送大会员信息Repository
 */
public interface GiveMemberLogRepository extends BasicRepository<GiveMemberLog> {

    public GiveMemberLog findByUid(String uid);

}
