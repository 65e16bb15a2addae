/*
 * Stores daily online time per device and reads it back by device and day, or as one user's
 * day-by-day series across a range.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.MemberOnlineTime;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 设备每日在线时长
 */
public interface MemberOnlineTimeRepository extends BasicRepository<MemberOnlineTime> {

    /**
     * Single-result query: null when the device has no row for that day, and an exception when
     * several rows match.
     */
    MemberOnlineTime findByDeviceCodeAndDay(String deviceCode, String day);

    /**
     * 用户时间段内的在线时长, 两端包含
     */
    @Query(value = "select * from member_online_time where uid = :uid and day between :startDay and :endDay order by day asc", nativeQuery = true)
    List<MemberOnlineTime> findMemberData(@Param("uid") String uid, @Param("startDay") String startDay, @Param("endDay") String endDay);
}
