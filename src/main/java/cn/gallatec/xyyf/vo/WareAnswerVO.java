/*
 * One submitted answer: uid, course, lesson and ware ids, a target id, the answer text and a Long
 * request id.
 */
package cn.gallatec.xyyf.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class WareAnswerVO implements Serializable {

    private static final long serialVersionUID = 4757572442290331988L;

    private String uid;
    private Long courseId;
    private Long lessonId;
    private Long wareId;
    private Long target;
    private String answer;
    private Long requestId;
}
