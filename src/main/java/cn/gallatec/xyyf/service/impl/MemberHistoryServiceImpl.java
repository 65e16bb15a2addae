/*
 * Keeps one "last watched" history row per uid and item: type 1 for a course, type 2 for a topic.
 * A topic's id is stored in the courseId column, and the type field tells the two apart. The two
 * save methods either insert that row or move its ware id and title to the latest viewed entry.
 * getHistoryByUid lists the course rows first and then tops the list up with topic rows to at most
 * 50 in total.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.CategoryCourse;
import cn.gallatec.xyyf.entity.CategoryCourseWare;
import cn.gallatec.xyyf.entity.MemberHistory;
import cn.gallatec.xyyf.entity.NCategoryTopic;
import cn.gallatec.xyyf.entity.NCategoryTopicRelation;
import cn.gallatec.xyyf.repository.CategoryCourseRepository;
import cn.gallatec.xyyf.repository.MemberHistoryRepository;
import cn.gallatec.xyyf.repository.NCategoryTopicRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberHistoryService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MemberHistoryServiceImpl implements MemberHistoryService {

    private static final Logger log = LoggerFactory.getLogger(MemberHistoryServiceImpl.class);

    @Autowired
    private MemberHistoryRepository memberHistoryRepository;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @Autowired
    private CategoryCourseRepository categoryCourseRepository;

    @Autowired
    private NCategoryTopicRepository categoryTopicRepository;

    @Override
    public ApiResult getHistoryByUid(String uid) {
        // A blank uid is rejected before any query.
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            //查询用户的观看记录
            List<MemberHistory> historyList = memberHistoryRepository.getCourseHistoryByUid(uid);
            //不足50条时，补查剩余条数
            if (historyList.size() < 50) {
                // Example: 42 course rows means 8 topic rows are requested, for 50 in total. If
                // there are 50 or more course rows, no topic rows are added and the list is
                // returned as it is.
                List<MemberHistory> moreHistoryList = memberHistoryRepository.getTopicHistoryByUid(uid, 50 - historyList.size());
                historyList.addAll(moreHistoryList);
            }
            return ApiResult.ok(historyList);
        } catch (Exception e) {
            // Any failure is logged by message only and reported as UNKNOWN_ERROR, so callers
            // never see the exception.
            log.error("查询观看记录异常：{}", e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @Override
    @Transactional
    @Modifying(clearAutomatically = true)
    public void saveCourseMemberHistory(String uid, CategoryCourseWare categoryCourseWare) {
        //查询该用户当前课程是否有记录。
        MemberHistory oldHistory = memberHistoryRepository.getFirstByUidAndCourseIdAndType(uid, categoryCourseWare.getCourseId(), 1);
        // The first check runs without a lock. The lookup is repeated inside a lock on this
        // service instance, so two threads in this instance that both find nothing cannot both
        // insert.
        if (oldHistory == null) {
            synchronized (this) {
                oldHistory = memberHistoryRepository.getFirstByUidAndCourseIdAndType(uid, categoryCourseWare.getCourseId(), 1);
                if (oldHistory == null) {
                    //没有，则新增一条
                    MemberHistory memberHistory = new MemberHistory();
                    // The course is loaded by the ware's courseId to copy its id and icon into the
                    // new row.
                    CategoryCourse course = categoryCourseRepository.find(categoryCourseWare.getCourseId());
                    memberHistory.setUid(uid);
                    memberHistory.setCourseId(course.getId());
                    memberHistory.setCourseIcon(course.getIconImg());
                    memberHistory.setWareId(categoryCourseWare.getId());
                    memberHistory.setWareTitle(categoryCourseWare.getTitle());
                    memberHistory.setType(1);
                    memberHistory.setGmtCreated(new Date());
                    memberHistoryRepository.save(memberHistory);
                }

            }
        } else {
            //更新对应的历史id
            oldHistory.setWareId(categoryCourseWare.getId());
            oldHistory.setWareTitle(categoryCourseWare.getTitle());
            oldHistory.setGmtModified(new Date());
            memberHistoryRepository.save(oldHistory);
        }
    }

    @Override
    @Transactional
    @Modifying(clearAutomatically = true)
    public void saveTopicMemberHistory(String uid, NCategoryTopicRelation categoryTopicRelation) {
        //查询该用户当前专题是否有记录。
        MemberHistory oldHistory = memberHistoryRepository.getFirstByUidAndCourseIdAndType(uid, categoryTopicRelation.getTopicId(), 2);
        if (oldHistory == null) {
            // Same lock-and-recheck pattern as for courses, on the same monitor, so course and
            // topic inserts in this instance also wait for each other.
            synchronized (this) {
                oldHistory = memberHistoryRepository.getFirstByUidAndCourseIdAndType(uid, categoryTopicRelation.getTopicId(), 2);
                if (oldHistory == null) {
                    //没有，则新增一条
                    MemberHistory memberHistory = new MemberHistory();
                    NCategoryTopic topic = categoryTopicRepository.find(categoryTopicRelation.getTopicId());
                    memberHistory.setUid(uid);
                    memberHistory.setCourseId(topic.getId());
                    memberHistory.setCourseIcon(topic.getIcon());
                    memberHistory.setWareId(categoryTopicRelation.getId());
                    // For topics, the ware title is the relation's target name.
                    memberHistory.setWareTitle(categoryTopicRelation.getTargetName());
                    memberHistory.setType(2);
                    memberHistory.setGmtCreated(new Date());
                    memberHistoryRepository.save(memberHistory);
                }
            }
        } else {
            //更新对应的历史id
            oldHistory.setWareId(categoryTopicRelation.getId());
            oldHistory.setWareTitle(categoryTopicRelation.getTargetName());
            oldHistory.setGmtModified(new Date());
            memberHistoryRepository.save(oldHistory);
        }
    }
}
