package cn.gallatec.xyyf;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest extends BaseTest {

    @Test
    void unsignedBaiduNotifyIsRefused() {
        String body = rest.getForObject("/order/baidu/notify?sellerOrderId=1", String.class);
        assertTrue(body.contains("\"status\":500") && body.contains("fail"), body);
    }
}
