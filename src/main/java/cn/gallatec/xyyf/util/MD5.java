package cn.gallatec.xyyf.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * MD5 摘要
 */
public class MD5 {

    /** UTF-8 字节的 MD5, 32 位小写十六进制 */
    public static String getMD5Str(String str) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
