/*
 * Encrypts a string with a fixed class-level AES key and returns Base64 text. With ECB and no IV,
 * the same content always yields the same ciphertext.
 */
package cn.gallatec.xyyf.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 播放地址加密
 */
public class EncryptUtils {

    /** 16 字节 AES 密钥 */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    /** AES/ECB/PKCS5Padding 加密, 返回 Base64 */
    public static String aesEncrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES needs a key of 16, 24 or 32 bytes. Any other length makes init throw, and the
            // catch rethrows it as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // A null content also ends in IllegalStateException, because the NullPointerException
            // is caught by the catch below.
            return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
