/*
 * Keeps one PREPARE-stage star count per member and lesson, writing only when the new star count
 * differs from the old one.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.MemberLessonStar;
import cn.gallatec.xyyf.enums.NodeTypeEnum;
import cn.gallatec.xyyf.repo.UserRepo;
import cn.gallatec.xyyf.repository.MemberLessonStarRepository;
import cn.gallatec.xyyf.service.MemberLessonStarService;
import cn.gallatec.xyyf.vo.WareAnswerVO;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberLessonStarServiceImpl implements MemberLessonStarService {
    @Autowired
    private MemberLessonStarRepository memberLessonStarRepository;
    @Autowired
    private UserRepo userRepo;


    @Override
    public void memberStarLog(WareAnswerVO wareAnswerVO, int newStar, int oldStar) {
        // Equal counts mean nothing changed, so no lookup or write happens.
        if (newStar!=oldStar){
            MemberLessonStar memberStar = new MemberLessonStar();
            //根据uid和lessonid
            memberStar.setUid(wareAnswerVO.getUid());
            memberStar.setCourseId(wareAnswerVO.getCourseId());
            memberStar.setLessonId(wareAnswerVO.getLessonId());
            memberStar.setNodeType(NodeTypeEnum.PREPARE);

            memberStar.setStar(newStar);
            // An existing PREPARE row for this uid and lesson decides between insert and update;
            // the update puts its id on the newly built object, which carries uid, course, lesson,
            // node type and the new star count.
            MemberLessonStar byUidAndLessonId = memberLessonStarRepository.getByUidAndLessonIdAndNodeType(wareAnswerVO.getUid(), wareAnswerVO.getLessonId(), NodeTypeEnum.PREPARE);
            if(Objects.isNull(byUidAndLessonId)){
                memberLessonStarRepository.save(memberStar);
            }
            else {
                memberStar.setId(byUidAndLessonId.getId());
                memberStar.setStar(newStar);
                memberLessonStarRepository.update(memberStar);

            }

        }
    }

}
