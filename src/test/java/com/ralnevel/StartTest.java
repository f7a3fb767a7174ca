package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.selnovel.bcore.platform.PlatformHandler;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsModulesAndAnswersInitThroughTheDemoChannel() throws Exception {
        // The activity is built here by hand, with no clear afterwards, so OpenGame and
        // InitCallBack are still in the log when checked.
        GameHost.capture();
        Robolectric.buildActivity(BingoGameActivity.class).setup();
        AthenaSDKForUnity.setGameObject("AthenaSDK", "OnAthenaCallback");
        GameHost.idle();
        GameHost.clickItem(0);
        assertEquals(1, GameHost.result("platform", "init").getIntValue("code"));
        assertTrue(GameHost.reportedEvents().contains("OpenGame"));
        assertTrue(GameHost.reportedEvents().contains("InitCallBack"));
        assertEquals("2001", AthenaSDKForUnity.invokeString("config", "getValue", "{\"key\":\"yz_game_id\"}"));

        // The SDK's logo shows at init, unless the game has closed it before.
        assertEquals(1, logosShown());
        PlatformHandler.getInstance().closeLogo(Collections.singletonMap("closeLogo", "true"));
        // launch waits out the throttle and builds a new activity. Its init shows no logo, so the
        // count stays 1.
        GameHost.launch();
        assertEquals(1, logosShown());
    }

    @Test
    public void initFailureChoiceAnswersFailureAndLoginIsRefused() throws Exception {
        GameHost.start();
        GameHost.pastThrottle();
        // A second activity brings a new init, answered with item 1 this time. The receiver named
        // by start() stays set.
        GameHost.controller = Robolectric.buildActivity(BingoGameActivity.class).setup();
        GameHost.idle();
        GameHost.clickItem(1);
        assertEquals(-10300, GameHost.result("platform", "init").getIntValue("code"));

        AthenaSDKForUnity.invoke("platform", "login", "");
        // After a failed init, login is refused with -10310.
        assertEquals(-10310, GameHost.result("platform", "login").getIntValue("code"));
    }

    private static int logosShown() {
        int count = 0;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Only toasts with a view that has a background count as the logo; plain text toasts
            // do not.
            if (toast.getView() != null && toast.getView().getBackground() != null) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void resultsBeforeSetGameObjectAreHeldUntilAReceiverIsNamed() throws Exception {
        GameHost.start();
        // Empty names unset the receiver, so the results below are held.
        AthenaSDKForUnity.setGameObject("", "");

        AthenaSDKForUnity.invoke("platform", "report", "{}");
        // Once delivered, an unknown module answers -6.
        AthenaSDKForUnity.invoke("nosuch", "anything", "{}");
        GameHost.idle();
        assertNull(GameHost.find("platform", "report"));

        AthenaSDKForUnity.setGameObject("AthenaSDK", "OnAthenaCallback");
        assertEquals(-143, GameHost.result("platform", "report").getIntValue("code"));
        assertEquals(-6, GameHost.result("nosuch", "anything").getIntValue("code"));
    }
}
