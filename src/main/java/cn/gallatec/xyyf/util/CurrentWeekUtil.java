package cn.gallatec.xyyf.util;

import java.time.LocalDate;

/**
 * 周工具
 */
public class CurrentWeekUtil {

    /** 今天是周几, 1 (周一) 到 7 (周日) */
    public static int currentWeek() {
        return LocalDate.now().getDayOfWeek().getValue();
    }
}
