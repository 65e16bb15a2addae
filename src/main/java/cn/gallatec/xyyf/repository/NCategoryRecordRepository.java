package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.NCategoryRecord;

/**
 * 品类记录仓库类
 */
public interface NCategoryRecordRepository extends BasicRepository<NCategoryRecord> {
}
