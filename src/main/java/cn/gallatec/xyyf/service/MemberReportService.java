package cn.gallatec.xyyf.service;

/**
 * @Description: 用户学习报告
 */
public interface MemberReportService {
}
