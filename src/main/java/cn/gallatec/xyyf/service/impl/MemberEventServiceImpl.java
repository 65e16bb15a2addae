/*
 * Turns a member action request into a MemberEvent and saves it. The event's day comes from
 * DateUtil.getDateStr() and the channel is copied from the request. The action also picks the node
 * type.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberEvent;
import cn.gallatec.xyyf.enums.ActionEnum;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.repository.MemberEventRepository;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MemberEventService;
import cn.gallatec.xyyf.util.DateUtil;
import cn.gallatec.xyyf.vo.MemberEventReq;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户行为
 */
@Service
public class MemberEventServiceImpl implements MemberEventService {

    @Autowired
    private MemberEventRepository memberEventRepository;


    @Override
    public ApiResult<MemberEvent> saveEvent(MemberEventReq memberEventReq) {
        MemberEvent memberEvent = new MemberEvent();
        memberEvent.setUid(memberEventReq.getUid());
        memberEvent.setAction(memberEventReq.getAction());
        // A request with a null action fails here with a NullPointerException before anything is
        // saved.
        memberEvent.setActionName(memberEventReq.getAction().getActionName());
        memberEvent.setCourseId(memberEventReq.getCourseId());
        memberEvent.setTarId(memberEventReq.getTarId());
        memberEvent.setTimeOnPage(memberEventReq.getTimeOnPage());
        memberEvent.setDay(DateUtil.getDateStr());
        memberEvent.setChannel(memberEventReq.getChannel());
        // The action groups below do not overlap, so at most one node type is set. Any action
        // outside them is saved with no node type.
        if (memberEventReq.getAction() == ActionEnum.SCHOOL_STUDY){
            memberEvent.setNodeType(NodeTypeEnum.SCHOOL_STUDY);
        }
        if (memberEventReq.getAction() == ActionEnum.STEP_ASK || memberEventReq.getAction() == ActionEnum.STEP_INTERACTIVE || memberEventReq.getAction() == ActionEnum.STEP_LESSON_READ || memberEventReq.getAction() == ActionEnum.STEP_PREPARE_PROMPT){
            memberEvent.setNodeType(NodeTypeEnum.PREPARE);
        }
        if (memberEventReq.getAction() == ActionEnum.STEP_HINT || memberEventReq.getAction() == ActionEnum.STEP_ANSWER){
            memberEvent.setNodeType(NodeTypeEnum.REVIEW);
        }
        if (memberEventReq.getAction() == ActionEnum.MEMBER_READ){
            memberEvent.setNodeType(NodeTypeEnum.READER);
        }
        memberEvent = memberEventRepository.save(memberEvent);
        return ApiResult.ok(memberEvent);
    }
}
