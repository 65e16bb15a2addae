/*
 * Finds a member by uid or by mobile number; each returns null when no member matches.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Member;

/**
 * 会员
 */
public interface MemberRepository extends BasicRepository<Member> {

    Member getByUid(String uid);

    Member findByMobile(String mobile);
}
