/*
 * Records which question targets or text wares a member has been credited for within one request,
 * and writes a star log row only the first time each id is seen. memberLessonStarLogAdd reads the
 * Redis sorted set keyed by uid and requestId. It then lets stringSetAddRedis add the current id
 * to a local copy and to that sorted set, and calls memberLessonStarLogSql only when the local
 * copy grew. The sorted set is the dedup state shared by all calls for the same request.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.cache.RedisCacheCom;
import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.MemberLessonStarLog;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.MemberLessonStarLogRepository;
import cn.gallatec.xyyf.service.MemberLessonStarLogService;
import cn.gallatec.xyyf.vo.WareAnswerVO;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Service;

@Service
public class MemberLessonStarLogServiceImpl implements MemberLessonStarLogService {
    @Autowired
    private MemberLessonStarLogRepository memberLessonStarLogRepository;

    @Autowired
    private RedisCacheCom redisCacheCom;
    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;

    @Override
    public void memberLessonStarLogAdd(WareAnswerVO wareAnswerVO, WareTypeEnum wareType) {
        //判断是否有当前记录

        String starLogKey = redisCacheCom.getUuidStar(wareAnswerVO.getUid(),wareAnswerVO.getRequestId());
        // Every id already cached for this request; an empty result means nothing has been logged
        // for it yet.
        Set<ZSetOperations.TypedTuple<String>> typedTuples = redisCacheCom.getZSetOperations(starLogKey);
        Set<String> stringSet = new HashSet<>();
        LessonStepWare lessonStepWare = lessonStepWareRepository.getByLessonIdAndWareId(wareAnswerVO.getLessonId(), wareAnswerVO.getWareId());
        //根据redis的数据判断sql是否需要入库
        if(typedTuples.size()==0){
            if (!stringSetAddRedis(wareAnswerVO, wareType, stringSet).isEmpty()) {
                //添加进数据库
                memberLessonStarLogSql(wareAnswerVO,lessonStepWare.getId(),wareType);
            }
            return;
        }

        Iterator<ZSetOperations.TypedTuple<String>> iterator = typedTuples.iterator();
        while (iterator.hasNext()){
            ZSetOperations.TypedTuple<String> next = iterator.next();
            stringSet.add(next.getValue());
        }
        //集合大小有变化时才入库
        int oldSize = stringSet.size();
        stringSet=stringSetAddRedis(wareAnswerVO, wareType, stringSet);
        int newSize = stringSet.size();
        if(newSize==oldSize){
            return;
        }else {
            //添加进数据库
            memberLessonStarLogSql(wareAnswerVO,lessonStepWare.getId(),wareType);
            return;
        }
    }
    /**
     * ASK and INTERACTIVE answers are keyed by target, TEXT by wareId; the sorted-set write is
     * passed 3 hours and happens even when the id was already cached, and the same set instance is
     * returned.
     */
    private Set<String> stringSetAddRedis(WareAnswerVO wareAnswerVO, WareTypeEnum wareType, Set<String> stringSet) {
        //将记录添加进set集合和ZSet集合
        String starLogKey = redisCacheCom.getUuidStar(wareAnswerVO.getUid(),wareAnswerVO.getRequestId());

        if((wareType==WareTypeEnum.ASK||wareType==WareTypeEnum.INTERACTIVE)&&wareAnswerVO.getTarget()!=0L){
            stringSet.add(wareAnswerVO.getTarget()+"");
            redisCacheCom.setZSetOperations(starLogKey,wareAnswerVO.getTarget()+"",3,TimeUnit.HOURS);
        }
        if(wareType==WareTypeEnum.TEXT){
            stringSet.add(wareAnswerVO.getWareId()+"");
            redisCacheCom.setZSetOperations(starLogKey,wareAnswerVO.getWareId()+"",3,TimeUnit.HOURS);
        }
        return  stringSet;
    }

    /**
     * Stores one row with the step id resolved from the lesson and ware.
     */
    private void memberLessonStarLogSql(WareAnswerVO wareAnswerVO, Long stepId, WareTypeEnum wareType) {
        MemberLessonStarLog memberLog = new MemberLessonStarLog();
        memberLog.setRequestId(wareAnswerVO.getRequestId());
        memberLog.setUid(wareAnswerVO.getUid());
        memberLog.setLessonId(wareAnswerVO.getLessonId());
        memberLog.setStepId(stepId);
        memberLog.setType(wareType);
        memberLog.setTarget(wareAnswerVO.getTarget());
        memberLessonStarLogRepository.save(memberLog);
    }
}
