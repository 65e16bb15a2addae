/*
 * Returns one user's integral log entries, ordered newest first by creation time, wrapped in an
 * ApiResult.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.IntegralLog;
import cn.gallatec.xyyf.repository.IntegralLogRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.IntegralLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IntegralLogServiceImpl implements IntegralLogService {

    @Autowired
    private IntegralLogRepository integralLogRepository;

    @Override
    public ApiResult list(String uid) {
        // The uid is not validated here; an unknown uid simply yields whatever the repository
        // returns.
        List<IntegralLog>  integralLogs = integralLogRepository.findByUidOrderByGmtCreatedDesc(uid);
        return ApiResult.ok(integralLogs);
    }
}
