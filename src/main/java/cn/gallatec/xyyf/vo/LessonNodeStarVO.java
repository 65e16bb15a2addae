/*
 * Star counts for one lesson, found by lessonId and category, with a separate Integer for each of
 * four nodes: prepare, review, school study and reader.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CategoryEnum;
import lombok.Data;

import java.io.Serializable;

@Data
public class LessonNodeStarVO implements Serializable {

    private static final long serialVersionUID = 8586524234875014161L;

    private Long lessonId;
    private CategoryEnum category;
    private Integer prepareStar;
    private Integer reviewStar;
    private Integer schoolStudyStar;
    private Integer readerStar;
}
