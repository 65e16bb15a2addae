package cn.gallatec.xyyf.repository;

import cn.gallatec.xyyf.data.BasicRepository;
import cn.gallatec.xyyf.entity.LessonRecommend;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * @Description: 额外推荐
 */
public interface LessonRecommendRepository extends BasicRepository<LessonRecommend> {

    /**
     * 给喜欢的数量加1
     * @param lessonRecommendId 额外推荐
     */
    @Modifying
    @Query("UPDATE LessonRecommend l SET l.likeAmount = l.likeAmount + 1 WHERE l.id = :id")
    int addLikeAmount(@Param("id") Long lessonRecommendId);

    /**
     * 给喜欢的数量减1
     * @param lessonRecommendId 额外推荐
     */
    @Modifying
    @Query("UPDATE LessonRecommend l SET l.likeAmount = l.likeAmount - 1 WHERE l.id = :id")
    int reduceLikeAmount(@Param("id") Long lessonRecommendId);

}
