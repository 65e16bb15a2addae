/*
 * Pairs one Course with a plain list of Lesson entities, without the star and step data that
 * LessonInfo adds.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LessonVO implements Serializable {

    private static final long serialVersionUID = 6797841180904058953L;

    private Course course;
    private List<Lesson> lessons;
}
