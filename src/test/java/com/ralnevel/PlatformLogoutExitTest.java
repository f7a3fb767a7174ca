package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.selnovel.bcore.platform.internal.PlatformData;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformLogoutExitTest {

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void logoutConfirmedClearsTheAccountAndCancelledAnswersMinus10305() throws Exception {
        // hasLogout is true, so logout shows a confirm dialog that is answered below.
        assertTrue(AthenaSDKForUnity.invokeBool("platform", "hasLogout", ""));
        AthenaSDKForUnity.invoke("platform", "login", "");
        GameHost.result("platform", "login");

        AthenaSDKForUnity.invoke("platform", "logout", "");
        GameHost.idle();
        GameHost.clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, GameHost.result("platform", "logout").getIntValue("code"));
        // A confirmed logout sets the account id back to null.
        assertNull(PlatformData.getInstance().getGameData().getAccountId());

        GameHost.clear();
        // The first logout was under 2 s ago and would make this one be dropped.
        GameHost.pastThrottle();
        AthenaSDKForUnity.invoke("platform", "logout", "");
        GameHost.idle();
        GameHost.clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-10305, GameHost.result("platform", "logout").getIntValue("code"));
    }

    @Test
    public void exitAsksToConfirm() throws Exception {
        AthenaSDKForUnity.invoke("platform", "exit", "");
        GameHost.idle();
        // Exit is not throttled, so after this cancel the second exit can follow at once.
        GameHost.clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-10405, GameHost.result("platform", "exit").getIntValue("code"));

        GameHost.clear();
        AthenaSDKForUnity.invoke("platform", "exit", "");
        GameHost.idle();
        GameHost.clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, GameHost.result("platform", "exit").getIntValue("code"));
        // A confirmed exit also reports the channel's mubao_exitGame.
        assertTrue(GameHost.reportedEvents().contains("mubao_exitGame"));
    }
}
