/*
 * Holds lists of courses and races together with a member, message and report counts and a
 * subscribe flag.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Course;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.kt.Race;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 首页信息
 */
@Data
public class CourseIndexVO implements Serializable {

    private List<Course> courseList;
    private Member member;
    private List<Race> races;
    /**
     * now is stamped when the object is built, and both counts start at zero rather than null.
     */
    private Date now = new Date();
    private Long messageCount = 0L;
    private Long reportCount = 0L;
    private Boolean subscribe;
}
