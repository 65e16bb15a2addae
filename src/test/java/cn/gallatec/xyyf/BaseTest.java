package cn.gallatec.xyyf;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

import java.util.UUID;

/**
 * Runs the whole service on MariaDB and Redis, with the stand-ins of stubs/ in this JVM.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class BaseTest {

    static {
        try {
            stub.StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected TestRestTemplate rest;

    /** A new id for this test's own data. */
    protected static String uid() {
        return "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
