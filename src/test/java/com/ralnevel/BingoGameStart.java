package com.ralnevel;

import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: with the game server's stand-in running, Robolectric starts the game's
 * activity (BingoApplication first), the Unity side registers its receiver, and the player picks
 * 成功 in the channel's init dialog. What the game receives is printed by the UnityPlayer
 * stand-in; the SDK's log goes to the output too.
 */
@RunWith(RobolectricTestRunner.class)
public class BingoGameStart {

    @ClassRule
    public static StandInServer server = new StandInServer();

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(BingoGameActivity.class).setup();
        // Results sent before a receiver is named are held until one is, so naming it after setup
        // loses nothing.
        AthenaSDKForUnity.setGameObject("AthenaSDK", "OnAthenaCallback");
        GameHost.idle();
        // Item 0 is the first entry of the init dialog; StartTest shows that item 1 makes init
        // answer -10300.
        GameHost.clickItem(0);
        GameHost.idle();
    }
}
