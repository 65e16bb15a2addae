/*
 * Pairs a Course entity with a Lesson entity; Lombok generates accessors, equals and toString.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import lombok.Data;

import java.io.Serializable;

@Data
public class LessonStepCouLessVO implements Serializable {

    private static final long serialVersionUID = 4942425722851249557L;

    private Course course;
    private Lesson lesson;
}
