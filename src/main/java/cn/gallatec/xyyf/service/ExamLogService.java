package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.result.ApiResult;

/**
 * @Description: 考试记录
 */
public interface ExamLogService {

    /** 按手机号分页查询考试记录 */
    ApiResult getByPhone(String phone, Integer pageNo, Integer pageSize);
}
