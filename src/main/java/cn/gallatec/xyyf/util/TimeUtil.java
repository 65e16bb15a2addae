package cn.gallatec.xyyf.util;

import java.time.DayOfWeek;
import java.time.LocalDate;

/**
 * 日期字符串工具, 格式 yyyy-MM-dd, 周一为一周开始
 */
public class TimeUtil {

    /** 今天 */
    public static String getDateStr() {
        return LocalDate.now().toString();
    }

    /** 昨天 */
    public static String getPreDateStr() {
        return LocalDate.now().minusDays(1).toString();
    }

    /** 本周一 */
    public static String weekOne() {
        return dayOfWeek(0);
    }

    /** 本周一之后第 i 天 (0 为周一) */
    public static String dayOfWeek(int i) {
        return LocalDate.now().with(DayOfWeek.MONDAY).plusDays(i).toString();
    }

    /** yyyy-MM-dd 转 MM-dd */
    public static String formatMonthDay(String day) {
        return day.substring(5);
    }
}
