/*
 * Splits courses into a Chinese list and a math list for a single response.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CourseVO implements Serializable {

    private List<Course> chineseList;

    private List<Course> mathList;
}
