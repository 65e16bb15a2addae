/*
 * Ware and step-ware administration for lessons. getWare loads a Ware and builds a type-specific
 * WareLinkContentVO: question data from LessonCombinationService for ASK, INTERACTIVE and TEXT,
 * and just the video URL for VIDEO. getById copies a Ware into a WareReq and unpacks its
 * crossQuestion JSON into three question and time pairs. update and save write LessonStepWare
 * rows, and update first confirms that the id exists. The transactional annotation used here is
 * javax.transaction.Transactional.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.LessonStepWare;
import cn.gallatec.xyyf.entity.Ware;
import cn.gallatec.xyyf.enums.WareTypeEnum;
import cn.gallatec.xyyf.repository.LessonStepWareRepository;
import cn.gallatec.xyyf.repository.WareRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.CmsLessonStepService;
import cn.gallatec.xyyf.service.LessonCombinationService;
import cn.gallatec.xyyf.vo.WareLinkContentVO;
import cn.gallatec.xyyf.vo.WareReq;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmsLessonStepServiceImpl implements CmsLessonStepService {

    @Autowired
    private WareRepository wareRepository;


    @Autowired
    private LessonStepWareRepository lessonStepWareRepository;

    @Autowired
    private LessonCombinationService lessonCombinationService;


    /**
     * 获取单元
     *
     * @param id 单元ID
     * @return ApiResult
     */
    @Override
    public ApiResult getWare(Long id) {
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Ware ware = wareRepository.find(id);
        if (Objects.isNull(ware)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        WareLinkContentVO wareLinkContentVO = null;
        // ASK and TEXT both go through getQuestionList, while INTERACTIVE uses getQuestionMap. Any
        // other type leaves the VO null, which is reported as DATA_ERROR below.
        if (WareTypeEnum.ASK == ware.getType()) {
            wareLinkContentVO = lessonCombinationService.getQuestionList(ware);
        }
        if (WareTypeEnum.INTERACTIVE == ware.getType()) {
            wareLinkContentVO = lessonCombinationService.getQuestionMap(ware);
        }
        if (WareTypeEnum.VIDEO == ware.getType()) {
            wareLinkContentVO = new WareLinkContentVO();
            wareLinkContentVO.setVideoUrl(ware.getVideo());
        }
        if (WareTypeEnum.TEXT == ware.getType()) {
            wareLinkContentVO = lessonCombinationService.getQuestionList(ware);
        }
        if (Objects.isNull(wareLinkContentVO)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        // The ware's type is set on the VO so the caller knows which content fields are filled.
        wareLinkContentVO.setWareTypeEnum(ware.getType());
        return ApiResult.ok(wareLinkContentVO);
    }

    @Override
    public ApiResult getById(Long id) {
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Ware ware = wareRepository.find(id);
        if (Objects.isNull(ware)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        WareReq resultVO = new WareReq();
        // BeanUtils copies the properties whose names and types match; the per-question fields are
        // then filled from crossQuestion.
        BeanUtils.copyProperties(ware, resultVO);
        // crossQuestion must be a JSON array whose first three elements are objects with question
        // and time keys. For example, a first element of question Q1 and time 10 gives
        // videoQuestion1 Q1 and time1 10. Fewer than three elements or a missing key raises an
        // exception instead of an error result.
        if (StringUtils.isNotBlank(resultVO.getCrossQuestion())) {
            JSONArray jsonArray = JSONArray.parseArray(resultVO.getCrossQuestion());
            JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
            resultVO.setVideoQuestion1(jsonObject1.get("question").toString());
            resultVO.setTime1(jsonObject1.get("time").toString());
            JSONObject jsonObject2 = (JSONObject) jsonArray.get(1);
            resultVO.setVideoQuestion2(jsonObject2.get("question").toString());
            resultVO.setTime2(jsonObject2.get("time").toString());
            JSONObject jsonObject3 = (JSONObject) jsonArray.get(2);
            resultVO.setVideoQuestion3(jsonObject3.get("question").toString());
            resultVO.setTime3(jsonObject3.get("time").toString());
        }
        return ApiResult.ok(resultVO);
    }

    /**
     * 更新单元
     *
     * @param lessonStepWare 单元
     * @return ApiResult
     */
    @Override
    @Transactional
    public ApiResult update(LessonStepWare lessonStepWare) {
        if (Objects.isNull(lessonStepWare) || Objects.isNull(lessonStepWare.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // An id with no stored step ware gives NOT_RESOURSE, and only an existing row is updated.
        LessonStepWare lessonStepWareDO = lessonStepWareRepository.find(lessonStepWare.getId());
        if (Objects.isNull(lessonStepWareDO)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        lessonStepWareRepository.update(lessonStepWare);
        return ApiResult.ok("更新成功");
    }

    /**
     * 保存单元
     *
     * @param lessonStepWare 单元
     * @return ApiResult
     */
    @Override
    @Transactional
    public ApiResult save(LessonStepWare lessonStepWare) {
        // Only a null body is rejected; no fields or existing rows are checked before saving.
        if (Objects.isNull(lessonStepWare)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        lessonStepWareRepository.save(lessonStepWare);
        return ApiResult.ok("添加成功");
    }
}
