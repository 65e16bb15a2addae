package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.CourseRecLesson;
import cn.gallatec.xyyf.enums.BaseStatusEnum;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.transaction.annotation.Transactional;

/**
 * 独立运营推荐跟读仓库类
 */
public interface CourseRecLessonRepository extends BasicRepository<CourseRecLesson> {

    /**
     * 根据课程ID和状态获取实体类
     * @param id
     * @param status
     * @return
     */
    CourseRecLesson findByCourseIdAndStatus(Long id, BaseStatusEnum status);

    /**
     * 根据课程ID删除课程跟读
     * @param id
     */
    @Transactional
    @Modifying
    void deleteByCourseId(Long id);

}
