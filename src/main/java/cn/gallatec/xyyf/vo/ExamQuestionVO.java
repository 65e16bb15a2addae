/*
 * Pairs one ExamQuestion entity with one Lesson entity; ExamQuestionListVO holds a list of these
 * pairs.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.ExamQuestion;
import cn.gallatec.xyyf.entity.Lesson;
import lombok.Data;

import java.io.Serializable;

@Data
public class ExamQuestionVO implements Serializable {

    private static final long serialVersionUID = 3859705401434330185L;

    private ExamQuestion examQuestion;
    private Lesson lesson;
}
