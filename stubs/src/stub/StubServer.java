// Starts the stand-ins for the outside servers the service calls, for tests and local runs:
// HTTP on 127.0.0.1:8080 (order/auth/points centre, Baidu order API, Baidu home feed push) and
// HTTPS on 127.0.0.1:443 (WeChat OAuth, speech-evaluation authorize).
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final int HTTP_PORT = 8080;
    public static final int HTTPS_PORT = 443;
    /** The stand-in's TLS key and self-signed certificate; also the service JVM's trust store. */
    public static final Path TLS_FILE = Paths.get("target", "stub-tls.p12");
    public static final String TLS_PASSWORD = "stub-tls-pass";
    private static final String PING = "/stub/ping";

    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins: http://127.0.0.1:" + HTTP_PORT + ", https://127.0.0.1:" + HTTPS_PORT);
    }

    /** Starts the stand-ins once per JVM; does nothing when another StubServer process holds the port. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        } catch (BindException e) {
            if (otherStubRunning()) {
                started = true;
                return;
            }
            throw e;
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        route(http, PING, r -> "StubServer");
        IaasStub.register(http);
        BaiduOrderStub.register(http);
        BaiduFeedStub.register(http);
        SpeechAuthStub.register(https);
        WxStub.register(https);
        http.start();
        https.start();
        started = true;
    }

    private static boolean otherStubRunning() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + HTTP_PORT + PING).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("StubServer");
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static SSLContext sslContext() throws Exception {
        if (!Files.exists(TLS_FILE)) {
            Files.createDirectories(TLS_FILE.toAbsolutePath().getParent());
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=api.weixin.qq.com", "-ext", "SAN=dns:api.weixin.qq.com,dns:api.cloud.ssapi.cn", "-storetype", "PKCS12",
                "-keystore", TLS_FILE.toString(), "-storepass", TLS_PASSWORD, "-keypass", TLS_PASSWORD)
                .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool failed to make " + TLS_FILE);
            }
        }
        char[] pw = TLS_PASSWORD.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(TLS_FILE)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** A request: query, form and top-level JSON fields in {@code params}, the JSON body in {@code json}. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Headers headers;
        final JSONObject json;

        Req(HttpExchange ex) throws IOException {
            headers = ex.getRequestHeaders();
            form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                json = JSON.parseObject(body);
                json.forEach((k, v) -> params.put(k, v == null ? null : v.toString()));
            } else {
                json = new JSONObject();
                form(body);
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The named value, or null when missing or blank. */
        String get(String name) {
            String v = params.get(name);
            return v == null || v.isBlank() ? null : v;
        }
    }

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Serves {@code path} exactly, answering the handler's result as JSON. */
    static void route(HttpServer server, String path, Handler handler) {
        server.createContext(path, ex -> {
            try {
                if (!ex.getRequestURI().getPath().equals(path)) {
                    send(ex, 404, "{\"msg\":\"not found\"}");
                    return;
                }
                send(ex, 200, JSON.toJSONString(handler.handle(new Req(ex)), SerializerFeature.WriteMapNullValue));
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, JSON.toJSONString(Map.of("msg", String.valueOf(e))));
            } finally {
                ex.close();
            }
        });
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** Reads millis, ISO-8601, "yyyy-MM-dd HH:mm:ss" or Date.toString() (its zone read as local); null if blank. */
    static Date date(Object v) throws Exception {
        if (v == null || v.toString().isBlank()) {
            return null;
        }
        if (v instanceof Number) {
            return new Date(((Number) v).longValue());
        }
        String s = v.toString().trim();
        String[] p = s.split(" ");
        if (s.matches("\\d+")) {
            return new Date(Long.parseLong(s));
        } else if (p.length == 6) {
            String noZone = p[0] + " " + p[1] + " " + p[2] + " " + p[3] + " " + p[5];
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).parse(noZone);
        } else if (s.contains("T")) {
            return Date.from(OffsetDateTime.parse(s).toInstant());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }
}
