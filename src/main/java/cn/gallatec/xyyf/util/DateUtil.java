package cn.gallatec.xyyf.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /** 今天, yyyy-MM-dd */
    public static String getDateStr() {
        return TimeUtil.getDateStr();
    }

    /** day 的日期与 time 的时刻, yyyy-MM-dd HH:mm:ss */
    public static String dateFormat(Date day, Date time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day) + " " + new SimpleDateFormat("HH:mm:ss").format(time);
    }
}
