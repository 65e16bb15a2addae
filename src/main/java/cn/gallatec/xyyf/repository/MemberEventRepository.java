package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberEvent;

/**
 * 用户行为
 */
public interface MemberEventRepository extends BasicRepository<MemberEvent> {
}
