/*
 * Sends a URL-encoded form POST and returns the response body, decoded in the same charset used
 * for the request. Unlike HttpUtils, failures propagate as IOException instead of becoming null.
 */
package cn.gallatec.xyyf.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

/**
 * 表单 POST 请求
 */
public class HttpsUtils {

    /**
     * 以 application/x-www-form-urlencoded 提交 params, 返回响应体
     *
     * @param headers 请求头, 可为 null
     * @param charset 编码, null 为 UTF-8
     */
    public static String post(String url, Map<String, String> headers, Map<String, String> params, String charset)
            throws IOException {
        // Charset.forName throws an unchecked exception for an unknown name before any connection
        // is opened.
        Charset cs = charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset);
        StringJoiner form = new StringJoiner("&");
        if (params != null) {
            // Keys and values are encoded with the chosen charset, and a null value is sent as
            // empty. For example, {q="a b", x=null} gives "q=a+b&x=". Pair order follows the map's
            // iteration order.
            params.forEach((k, v) -> form.add(URLEncoder.encode(k, cs) + "=" + URLEncoder.encode(v == null ? "" : v, cs)));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // This is set before the custom headers, so a Content-Type entry in headers replaces
            // it.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + cs.name());
            if (headers != null) {
                headers.forEach(conn::setRequestProperty);
            }
            // The body must be fully written and the stream closed before getInputStream, which
            // completes the request and reads the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(cs));
            }
            // A status of 400 or more throws IOException here, and disconnect still runs in the
            // finally block.
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), cs);
            }
        } finally {
            conn.disconnect();
        }
    }
}
