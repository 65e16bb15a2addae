/*
 * Stores a member's course recommendation, keeping one per uid, grade and category by updating the
 * found record's course id instead of inserting another.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.NewCourseRecommend;
import cn.gallatec.xyyf.repository.NewCourseRecommendRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.NewCourseRecommendService;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NewCourseRecommendServiceImpl implements NewCourseRecommendService {

    @Autowired
    private NewCourseRecommendRepository newCourseRecommendRepository;
    @Override
    public ApiResult save(NewCourseRecommend newCourseRecommend) {
        // A null body is rejected before any lookup.
        if(Objects.isNull(newCourseRecommend)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);

        }
        NewCourseRecommend byUidAndGradeAndCategoryOrderBySort = newCourseRecommendRepository.getByUidAndGradeAndCategoryOrderBySort(newCourseRecommend.getUid(), newCourseRecommend.getGrade(), newCourseRecommend.getCategory());
        //如果已有推荐记录,更新课程推荐内容
        if(byUidAndGradeAndCategoryOrderBySort!=null){
            // Only courseId is copied onto the stored record; the request's other fields are
            // ignored on update.
            byUidAndGradeAndCategoryOrderBySort.setCourseId(newCourseRecommend.getCourseId());
            newCourseRecommendRepository.update(byUidAndGradeAndCategoryOrderBySort);

        }else {
            newCourseRecommendRepository.save(newCourseRecommend);

        }

        // Returns the request object in both branches, not the stored record.
        return ApiResult.ok(newCourseRecommend);
    }
}
