package cn.gallatec.xyyf.util;

/**
 * 基础常量
 */
public class BaseConstant {

    /** 订单中心业务标识 */
    public static final String BIZ_CODE = "xyyf";

    /** 订单中心商品ID, 同年卡 pid */
    public static final String PRODUCT_ID = "200401";

    /** 订单中心项目ID */
    public static final String PROJECT_ID = "2004";

    /** 会员订单类型, 同年卡 orderType */
    public static final String MEMBER_ORDER_TYPE = "1";

    /** 下单渠道 */
    public static final String DIST = "3003";

    public static final String APK_VERSION = "1.0.0";

    /** redis key 前缀: 用户最近查看消息时间 */
    public static final String LATELY_MESSAGE_DATE = "lately_message_date_";

    /** redis key 前缀: 用户最近查看课程时间 */
    public static final String LATELY_COURSE_DATE = "lately_course_date_";
}
