/*
 * Groups a list of exam questions, each paired with its lesson, under a request id, a uid, a
 * GradeEnum, a CategoryEnum and an Integer type.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.enums.CategoryEnum;
import cn.gallatec.xyyf.enums.GradeEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ExamQuestionListVO implements Serializable {

    private static final long serialVersionUID = 7155098370562158046L;

    private String requestId;
    private String uid;
    private GradeEnum grade;
    private CategoryEnum category;
    private Integer type;
    private List<ExamQuestionVO> examQuestionList;
}
