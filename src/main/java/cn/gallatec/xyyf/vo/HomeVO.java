/*
 * Aggregates one home-page response: a member and a subscribe flag, the Home banners and races,
 * two single banners, a DailyStudy, schedule wares, categories, lesson lists, messages with an
 * unread count, and a list of Boolean new-course flags.
 */
package cn.gallatec.xyyf.vo;

import cn.gallatec.xyyf.entity.Banner;
import cn.gallatec.xyyf.entity.DailyStudy;
import cn.gallatec.xyyf.entity.Member;
import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.entity.ScheduleWare;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class HomeVO implements Serializable {

    private static final long serialVersionUID = 8338520217280490131L;

    private Member member;
    private Boolean subscribe;
    private Home home;
    private Banner cardBanner;
    private Banner exitBanner;
    private DailyStudy dailyStudy;
    private List<ScheduleWare> scheduleWares;
    private List<NCategoryVO> categoryList;
    private List<LessonListVO> lessonList;
    private List<Message> messageList;
    private Long unReadMessageCount;
    private List<Boolean> isNewCourseList;
}
