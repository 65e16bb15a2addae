/*
 * Finds an exam log by its request id.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.ExamLog;

/**
 * @theme 测评日志仓库类
 */
public interface ExamLogRepository extends BasicRepository<ExamLog> {

    ExamLog getByRequestId(String requestId);
}
