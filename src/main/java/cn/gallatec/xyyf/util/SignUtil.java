/*
 * Thin alias for MD5.getMD5Str, returning the same digest string.
 */
package cn.gallatec.xyyf.util;

/**
 * 签名工具
 */
public class SignUtil {

    /** MD5, 32 位小写十六进制 */
    public static String MD5Encode(String str) {
        return MD5.getMD5Str(str);
    }
}
