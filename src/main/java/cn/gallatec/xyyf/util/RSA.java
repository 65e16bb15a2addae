/*
 * Verifies RSA signatures of UTF-8 text against a Base64 X.509 public key. Every failure is
 * reported as false rather than thrown.
 */
package cn.gallatec.xyyf.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RSA 验签
 */
public class RSA {

    private static final Logger log = LoggerFactory.getLogger(RSA.class);

    /**
     * 用 Base64 X.509 公钥以 SHA256withRSA (signType "RSA256") 校验 Base64 签名, 异常视为失败
     */
    public static boolean doCheck(String content, String sign, String publicKey, String signType) {
        try {
            // publicKey must be the plain Base64 of a DER SubjectPublicKeyInfo. PEM header lines
            // or line breaks make the basic decoder throw, and the result is false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // A tampered content, a mismatched key or a malformed signature all return false. The
            // log line carries only the exception message.
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            log.error("rsa check error: {}", e.getMessage());
            return false;
        }
    }
}
