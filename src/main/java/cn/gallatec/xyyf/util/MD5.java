package cn.gallatec.xyyf.util;

/**
 * MD5 摘要
 */
public class MD5 {

    /** UTF-8 字节的 MD5, 32 位小写十六进制 */
    public static String getMD5Str(String str) {
        return Encrypt.hex("MD5", str);
    }
}
