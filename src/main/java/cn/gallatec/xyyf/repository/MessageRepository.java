/*
 * Serves messages in two ways: announcements have no uid and are listed or counted since a date,
 * while personal messages are counted and fetched by uid and an integer status. updateStatusByUids
 * moves the given users' messages from one status to another in a single bulk JPQL update inside
 * its own transaction. That bulk update bypasses the persistence context, so Message entities
 * already loaded keep their old status.
 */
package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.Message;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * 消息仓库类
 */
public interface MessageRepository extends BasicRepository<Message> {

    /**
     * 公告(无uid的消息), 最新的在前
     */
    @Query("SELECT m FROM Message m WHERE m.uid IS NULL ORDER BY m.gmtCreated DESC")
    List<Message> list();

    /**
     * 给定时间之后发布的公告数
     */
    @Query("SELECT COUNT(m) FROM Message m WHERE m.uid IS NULL AND m.gmtCreated > :date")
    long countUnreadMsg(@Param("date") Date date);

    long countByUidAndStatus(String uid, Integer status);

    /**
     * Newest message with the given status for that user, or null when none.
     */
    Message findFirstByUidAndStatusOrderByGmtCreatedDesc(String uid, Integer status);

    /**
     * 把这些用户的未读消息置为已读
     */
    @Transactional
    @Modifying
    @Query("UPDATE Message m SET m.status = :read WHERE m.uid IN (:uids) AND m.status = :unread")
    int updateStatusByUids(@Param("uids") List<String> uids, @Param("unread") Integer unread, @Param("read") Integer read);
}
