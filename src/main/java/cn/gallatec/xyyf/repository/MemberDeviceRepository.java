package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberDevice;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.Modifying;

/**
 * 学生设备记录 Repository
 */
public interface MemberDeviceRepository extends BasicRepository<MemberDevice> {

    /**
     * Returns null when no device matches; more than one row for the same deviceCode makes the
     * call throw.
     */
    MemberDevice findByDeviceCode(String deviceCode);

    /**
     * 根据uid删除设备记录
     * @param uid
     */
    @Transactional
    @Modifying
    void deleteByUid(String uid);

    /**
     * 删除设备记录
     * @param deviceCode
     */
    @Transactional
    @Modifying
    void deleteByDeviceCode(String deviceCode);

    /**
     * 根据deviceCode 和 uid 删除
     * @param deviceCode
     * @param uid
     */
    @Transactional
    @Modifying
    void deleteByDeviceCodeAndUid(String deviceCode, String uid);
}
