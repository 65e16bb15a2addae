/*
 * Groups one Course with a LessonInfo for each lesson and a single currentLesson; HomeVO carries a
 * list of these.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Lesson;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LessonListVO implements Serializable {

    private static final long serialVersionUID = 2321031511632521276L;

    private Course course;
    private List<LessonInfo> lessonObjList;
    private Lesson currentLesson;
}
