/*
 * Serves exam questions and starts an exam sitting. getExamQuestion picks the question type for a
 * grade and category from ExamConfig, falling back to 1, and loads the active questions of that
 * type in sort order. It pairs each question with its lesson and issues a fresh requestId. An
 * ExamLog for that requestId is saved on a thread pool after the response is prepared. The
 * remaining methods are plain CRUD, paging and a type listing over ExamQuestion.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.ExamConfig;
import cn.gallatec.xyyf.entity.ExamLog;
import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ExamConfigRepository;
import cn.gallatec.xyyf.repository.ExamLogRepository;
import cn.gallatec.xyyf.repository.ExamMemberResultRepository;
import cn.gallatec.xyyf.repository.ExamQuestionRepository;
import cn.gallatec.xyyf.repository.LessonRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ExamQuestionService;
import cn.gallatec.xyyf.util.SnowflakeIdUtil;
import cn.gallatec.xyyf.vo.ExamQuestionListVO;
import cn.gallatec.xyyf.vo.ExamQuestionVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 考试题目接口
 */
@Service
public class ExamQuestionServiceImpl implements ExamQuestionService {

    @Autowired
    private ExamQuestionRepository examQuestionRepository;

    @Autowired
    private ExamMemberResultRepository examMemberResultRepository;

    @Autowired
    private ExamLogRepository examLogRepository;

    @Autowired
    private ExamConfigRepository examConfigRepository;

    @Autowired
    private LessonRepository lessonRepository;

    /**
     * Runs saveExamLog off the request thread, so handing out questions does not wait on the log
     * insert.
     */
    @Autowired
    private ExecutorService threadPoolAsyncTaskExecutor;

    /**
     * 获取年级分类下的题目列表
     * @param uid       用户id
     * @param examQuestion 实体对象
     * @return ExamQuestionListVO
     */
    @Override
    public ApiResult getExamQuestion(String uid, ExamQuestion examQuestion) {
        if (Objects.isNull(examQuestion) || Objects.isNull(examQuestion.getGrade()) || Objects.isNull(examQuestion.getCategory())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        ExamQuestionListVO examQuestionListVO = new ExamQuestionListVO();
        // A new snowflake id is drawn on every call, so each fetch of questions starts a separate
        // sitting, even for the same uid, grade and category.
        Long requestId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
        ExamConfig examConfig = examConfigRepository.getByGradeAndCategory(examQuestion.getGrade(), examQuestion.getCategory());
        Integer type = 1;//题目类型
        //绘本课程章节
        List<Lesson> lessonList = lessonRepository.findAll();
        // All lessons are loaded once and indexed by id; Collectors.toMap throws
        // IllegalStateException on a duplicate id.
        Map<Long,Lesson> lessonMap = lessonList.stream().collect(Collectors.toMap(Lesson::getId,lesson -> lesson));
        if (!Objects.isNull(examConfig)) {
            type = examConfig.getType();
        }
        examQuestionListVO.setRequestId(requestId + "");
        examQuestionListVO.setGrade(examQuestion.getGrade());
        examQuestionListVO.setCategory(examQuestion.getCategory());
        examQuestionListVO.setType(type);
        examQuestionListVO.setUid(uid);
        //过滤出相应的题目
        List<ExamQuestion> examQuestionList = examQuestionRepository.getByGradeAndCategoryAndTypeAndStatusOrderBySort(examQuestion.getGrade(), examQuestion.getCategory(), type, BaseStatusEnum.NORMAL);

        //为ExamQuestion关联对应的lesson
        List<ExamQuestionVO> examQuestionVOList = new ArrayList<>();
        examQuestionList.stream().forEach(obj -> {
            ExamQuestionVO examQuestionVO = new ExamQuestionVO();
            examQuestionVO.setExamQuestion(obj);
            // A question whose lessonId matches no lesson gets a null lesson rather than being
            // dropped.
            examQuestionVO.setLesson(lessonMap.get(obj.getLessonId()));
            examQuestionVOList.add(examQuestionVO);
        });
        examQuestionListVO.setExamQuestionList(examQuestionVOList);
        //主线程获取题目时，异步新增考试记录
        threadPoolAsyncTaskExecutor.execute(() -> {
            saveExamLog(examQuestionListVO);
        });
        return ApiResult.ok(examQuestionListVO);
    }

    /**
     * 分页查询考试题目
     * @return 分页结果集
     */
    @Override
    public ApiResult list(ExamQuestion examQuestion, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(examQuestion)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Status is forced to NORMAL on the caller's object, so any status the caller sent is
        // replaced, and the argument stays changed after the call.
        examQuestion.setStatus(BaseStatusEnum.NORMAL);
        long count = examQuestionRepository.count(examQuestion);
        OnePage<ExamQuestion> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<ExamQuestion> examQuestionList = examQuestionRepository.find(examQuestion, onePage.getStart(), onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
            {
                put("sort", BaseOrderEnum.ASC);
            }
        }));
        onePage.setList(examQuestionList);
        return ApiResult.ok(onePage);
    }

    /**
     * 根据id查询题目
     * @param id 题目id
     * @return 题目实体对象
     */
    @Override
    public ApiResult getById(Long id) {
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        ExamQuestion examQuestion = examQuestionRepository.find(id);
        return ApiResult.ok(examQuestion);
    }

    /**
     * 更新题目
     * @return 题目实体对象
     */
    @Override
    public ApiResult update(ExamQuestion examQuestion) {
        if (Objects.isNull(examQuestion)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The response carries the argument as passed in, not anything the repository returns.
        examQuestionRepository.update(examQuestion);
        return ApiResult.ok(examQuestion);
    }

    /**
     * 新增题目
     * @param examQuestion
     * @return 题目实体对象
     */
    @Override
    public ApiResult save(ExamQuestion examQuestion) {
        if (Objects.isNull(examQuestion)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        examQuestionRepository.save(examQuestion);
        return ApiResult.ok(examQuestion);
    }


    /**
     * 获取年级分类下的题目类型
     * @param examQuestion 实体对象
     * @return 题目类型分页结果
     */
    @Override
    public ApiResult getQuestionType(ExamQuestion examQuestion) {
        // A missing grade or category yields a successful result with no data rather than
        // PARAMETER_ERROR.
        if (Objects.isNull(examQuestion.getGrade()) || Objects.isNull(examQuestion.getCategory())) {
            return ApiResult.ok();
        }
        // Grade and category are passed as enum ordinals. A zero count returns the empty page
        // without fetching the types.
        Long count = examQuestionRepository.getQuestionTypeCount(examQuestion.getGrade().ordinal(), examQuestion.getCategory().ordinal());
        // The page is fixed at number 1 with size 100, but the type list is fetched in full and is
        // not cut to that page.
        Integer pageNum = 1;
        Integer pageSize = 100;
        OnePage onePage = new OnePage<>(count, pageNum, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Map<String, String>> typeList = examQuestionRepository.getQuestionType(examQuestion.getGrade().ordinal(), examQuestion.getCategory().ordinal());
        onePage.setList(typeList);
        return ApiResult.ok(onePage);
    }

    /**
     * @param examQuestionListVO
     * @description 新增ExamLog考试题目的所有详情
     */
    private void saveExamLog(ExamQuestionListVO examQuestionListVO) {
        // The log starts with score 0 and status NORMAL, and copies uid, requestId, grade,
        // category and type from the response object. submit later fills in the real total for the
        // same requestId.
        ExamLog examLog = new ExamLog();
        examLog.setUid(examQuestionListVO.getUid());
        examLog.setRequestId(examQuestionListVO.getRequestId());
        examLog.setCategory(examQuestionListVO.getCategory());
        examLog.setGrade(examQuestionListVO.getGrade());
        examLog.setType(examQuestionListVO.getType());
        examLog.setTotalScore(0);
        examLog.setStatus(BaseStatusEnum.NORMAL);
        examLogRepository.save(examLog);
    }

}
