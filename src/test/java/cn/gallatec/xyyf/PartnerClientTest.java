/*
 * Calls DubbingService and WxApiUtil end to end and checks the JSON they answer: a warrant id for
 * an authorize request, and access and user info for a sign-in code, with null coming back on a
 * bad token, a missing openid or an unreachable token endpoint.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.service.DubbingService;
import cn.gallatec.xyyf.util.WxApiUtil;
import cn.gallatec.xyyf.vo.DubbingReqVO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.*;

class PartnerClientTest extends BaseTest {

    @Autowired
    DubbingService dubbing;

    /** A signed authorize call answers the user's warrant id; no request is a parameter error. */
    @Test
    void warrantId() {
        String u = uid();
        DubbingReqVO vo = new DubbingReqVO();
        vo.setAppid("app");
        vo.setApp_secret("secret");
        vo.setUser_id(u);
        vo.setUser_client_ip("127.0.0.1");
        // The data is a JSON string; code 0 means success, and the whole response is the failure
        // message.
        JSONObject r = JSON.parseObject((String) dubbing.getWarrantId(vo).getData());
        assertEquals(0, r.getIntValue("code"), r.toString());
        assertEquals(u, r.getJSONObject("data").getString("user_id"));
        assertFalse(r.getJSONObject("data").getString("warrant_id").isBlank());
        // A null request is refused with code 1001.
        assertEquals(1001, dubbing.getWarrantId(null).getCode());
    }

    /** A code gives the access info and that gives the user info; a bad token or no openid gives null. */
    @Test
    void wxSignIn() {
        JSONObject access = WxApiUtil.getWXAccessInfo(uid());
        String openid = access.getString("openid");
        assertFalse(openid.isBlank());
        JSONObject user = WxApiUtil.getWxUserInfo(access);
        assertEquals(openid, user.getString("openid"));
        assertNotNull(user.getString("nickname"));
        JSONObject bad = new JSONObject();
        bad.put("openid", openid);
        bad.put("access_token", "bad");
        // A bad access token gives null, and so does a token with no openid.
        assertNull(WxApiUtil.getWxUserInfo(bad));
        bad.remove("openid");
        assertNull(WxApiUtil.getWxUserInfo(bad));
        // accessTokenUrl is a static field, so it is pointed at a loopback port expected to refuse
        // connections; the finally block puts the old value back so later tests reach the
        // configured endpoint.
        Object url = ReflectionTestUtils.getField(WxApiUtil.class, "accessTokenUrl");
        ReflectionTestUtils.setField(WxApiUtil.class, "accessTokenUrl", "http://127.0.0.1:1/");
        try {
            assertNull(WxApiUtil.getWXAccessInfo(uid()));
        } finally {
            ReflectionTestUtils.setField(WxApiUtil.class, "accessTokenUrl", url);
        }
    }
}
