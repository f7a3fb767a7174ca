package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void loginGivesTheLocalUserAndKeepsTheAccount() throws Exception {
        AthenaSDKForUnity.invoke("platform", "login", "");
        JSONObject login = GameHost.result("platform", "login");
        assertEquals(1, login.getIntValue("code"));
        String userId = login.getJSONObject("data").getJSONObject("userinfo").getString("user_id");
        assertFalse(userId.isEmpty());
        // Login stores the user id as the account id in the shared game data.
        assertEquals(userId, PlatformData.getInstance().getGameData().getAccountId());

        GameHost.clear();
        // Without this wait the second login would be dropped, as the next test shows.
        GameHost.pastThrottle();
        AthenaSDKForUnity.invoke("platform", "login", "");
        // The local user is reused, so a second login gives the same id.
        assertEquals(userId, GameHost.result("platform", "login").getJSONObject("data")
                .getJSONObject("userinfo").getString("user_id"));
    }

    @Test
    public void secondLoginWithinTwoSecondsIsDropped() throws Exception {
        AthenaSDKForUnity.invoke("platform", "login", "");
        GameHost.result("platform", "login");
        GameHost.clear();
        // This call comes within 2 s of the first login. The idle gives a result time to arrive if
        // one were sent.
        AthenaSDKForUnity.invoke("platform", "login", "");
        GameHost.idle();
        assertNull(GameHost.find("platform", "login"));
    }
}
