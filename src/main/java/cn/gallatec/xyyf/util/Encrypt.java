/*
 * Static hashing and cipher helpers for signing and decrypting exchanged data. Every digest goes
 * through the package-private hex helper, which UTF-8-encodes the input and formats the digest as
 * lower-case hex. MD5 reuses that helper. objectToMap yields a field map in the shape
 * createSHA256Sign accepts, so an object can be signed by chaining the two.
 */
package cn.gallatec.xyyf.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 签名与加解密
 */
public class Encrypt {

    /** SHA-1, 小写十六进制 */
    public static String createSHA1Sign(String str) {
        return hex("SHA-1", str);
    }

    /**
     * 按 key 排序拼接 k=v&k=v (跳过 sign 与空值), 再拼 &key=密钥, 取 SHA-256 小写十六进制
     */
    public static String createSHA256Sign(Map<String, Object> params, String key) {
        StringJoiner joiner = new StringJoiner("&");
        // TreeMap orders keys by natural string order, so the signature does not depend on the
        // input map's iteration order.
        new TreeMap<>(params).forEach((k, v) -> {
            if (!"sign".equals(k) && v != null && !v.toString().isEmpty()) {
                joiner.add(k + "=" + v);
            }
        });
        // Example: {b=2, a=1, sign=x} with key K hashes the string "a=1&b=2&key=K".
        return hex("SHA-256", joiner + "&key=" + key);
    }

    /** 对象的非静态字段转为 map */
    public static Map<String, Object> objectToMap(Object obj) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        // getDeclaredFields covers only the object's own class, not its superclasses. Null field
        // values are kept as null entries.
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Required to read private fields.
                field.setAccessible(true);
                map.put(field.getName(), field.get(obj));
            }
        }
        return map;
    }

    /** DES/ECB/PKCS5Padding 解密 Base64 密文, 密钥取前 8 字节 */
    public static String desDecrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec throws InvalidKeyException when the UTF-8 key is shorter than 8 bytes.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        // The input must be standard Base64. Malformed Base64, bad padding or a wrong key all
        // throw to the caller.
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    /** 摘要, 小写十六进制 */
    static String hex(String algorithm, String str) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java runtime must support MD5, SHA-1 and SHA-256, so this branch signals a
            // broken runtime rather than bad input.
            throw new IllegalStateException(e);
        }
    }
}
