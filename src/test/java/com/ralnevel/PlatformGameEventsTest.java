package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnovel.framework.data.GameData;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlatformGameEventsTest {

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void roleEventsKeepTheRoleAndReachStatsAndTheChannel() throws Exception {
        String role = "{\"role_id\":\"r1\",\"role_name\":\"Ann\",\"level\":\"3\",\"server_id\":\"s1\",\"server_name\":\"One\",\"vip_grade\":\"2\"}";
        AthenaSDKForUnity.invoke("platform", "enterGame", role);
        AthenaSDKForUnity.invoke("platform", "createRole", role);
        // levelUp carries only a level. The role from enterGame is kept, and only its level
        // becomes 4.
        AthenaSDKForUnity.invoke("platform", "levelUp", "{\"level\":\"4\"}");
        AthenaSDKForUnity.invoke("platform", "openLoginPage", "");
        AthenaSDKForUnity.invoke("platform", "openHomePage", "");
        GameHost.idle();
        // Each call is reported twice: under the SDK's own event id and under the channel's mubao_
        // id.
        assertTrue(GameHost.reportedEvents().containsAll(Arrays.asList("EnterGame", "mubao_enterGame",
                "CreateRole", "mubao_creatRole", "LevelUp", "mubao_levelUp",
                "OpenLoginPage", "mubao_enterLoginView", "OpenMainPage", "mubao_openMainPage")));
        GameData data = PlatformData.getInstance().getGameData();
        assertEquals("r1", data.getRoleId());
        assertEquals("4", data.getRoleLevel());
        // Fields outside the named getters, such as vip_grade, are kept and read through getData.
        assertEquals("2", data.getData("vip_grade", ""));
    }

    @Test
    public void playingPauseAndOtherFunctionReachTheChannel() throws Exception {
        AthenaSDKForUnity.invoke("platform", "playingPause", "");
        GameHost.idle();
        // The demo channel answers playingPause with a toast rather than a result.
        assertEquals("onClickPauseGame接口调用成功", ShadowToast.getTextOfLatestToast());

        AthenaSDKForUnity.invoke("platform", "otherFunction", "{\"otherFuncName\":\"share\",\"otherFuncParams\":\"x\"}");
        // otherFunction's answer echoes the function name back in data.
        assertEquals("share", GameHost.result("platform", "otherFunction").getJSONObject("data").getString("otherFuncName"));
    }

    @Test
    public void reportNeedsAnEventId() throws Exception {
        AthenaSDKForUnity.invoke("platform", "report", "{\"event_id\":\"Tutorial\",\"desc\":\"done\"}");
        GameHost.idle();
        assertTrue(GameHost.reportedEvents().contains("Tutorial"));
        // Without event_id the report is refused with code -143.
        AthenaSDKForUnity.invoke("platform", "report", "{\"desc\":\"done\"}");
        assertEquals(-143, GameHost.result("platform", "report").getIntValue("code"));
    }
}
