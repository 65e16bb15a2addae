/*
 * Performs one HTTP request with no body and returns the response body decoded as UTF-8. Any I/O
 * failure is logged and turned into a null result.
 */
package cn.gallatec.xyyf.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http 请求
 */
public class HttpUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    /** 发送请求并返回响应体, 失败返回 null */
    public static String doRequest(String url, String method) {
        HttpURLConnection conn = null;
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it also yields
            // null.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Connect timeout 5 s, read timeout 10 s. A timeout is an IOException and so also
            // yields null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // getInputStream throws for status 400 and above, so error responses return null
            // rather than their body.
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            log.error("http request error: {}", e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
