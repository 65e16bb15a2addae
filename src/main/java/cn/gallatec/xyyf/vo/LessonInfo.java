/*
 * Describes a Lesson with its prepare and review star counts and, for each of those two stages,
 * the list of WareStepEnum steps already done.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Lesson;
import cn.gallatec.xyyf.enums.WareStepEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class LessonInfo implements Serializable {

    private static final long serialVersionUID = 1935444568103301792L;

    private Lesson lesson;
    private Integer prepareStar;
    private Integer reviewStar;
    private List<WareStepEnum> prepareStepDone;
    private List<WareStepEnum> reviewStepDone;
}
