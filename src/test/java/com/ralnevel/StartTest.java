package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsModulesAndAnswersInitThroughTheDemoChannel() throws Exception {
        GameHost.capture();
        Robolectric.buildActivity(BingoGameActivity.class).setup();
        AthenaSDKForUnity.setGameObject("AthenaSDK", "OnAthenaCallback");
        GameHost.idle();
        GameHost.clickItem(0);
        assertEquals(1, GameHost.result("platform", "init").getIntValue("code"));
        assertTrue(GameHost.reportedEvents().contains("OpenGame"));
        assertTrue(GameHost.reportedEvents().contains("InitCallBack"));
        assertEquals("2001", AthenaSDKForUnity.invokeString("config", "getValue", "{\"key\":\"yz_game_id\"}"));
    }

    @Test
    public void initFailureChoiceAnswersFailureAndLoginIsRefused() throws Exception {
        GameHost.start();
        GameHost.pastThrottle();
        GameHost.controller = Robolectric.buildActivity(BingoGameActivity.class).setup();
        GameHost.idle();
        GameHost.clickItem(1);
        assertEquals(-10300, GameHost.result("platform", "init").getIntValue("code"));

        AthenaSDKForUnity.invoke("platform", "login", "");
        assertEquals(-10310, GameHost.result("platform", "login").getIntValue("code"));
    }

    @Test
    public void resultsBeforeSetGameObjectAreHeldUntilAReceiverIsNamed() throws Exception {
        GameHost.start();
        Field delivered = AthenaSDKForUnity.class.getDeclaredField("isInitCallBack");
        delivered.setAccessible(true);
        delivered.setBoolean(null, false); // as in a fresh process
        AthenaSDKForUnity.setGameObject("", "");

        AthenaSDKForUnity.invoke("platform", "report", "{}");
        GameHost.idle();
        assertNull(GameHost.find("platform", "report"));

        AthenaSDKForUnity.setGameObject("AthenaSDK", "OnAthenaCallback");
        assertEquals(-143, GameHost.result("platform", "report").getIntValue("code"));
    }
}
