package com.ralnevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: Robolectric plays Android and the Unity side. It starts the game's
 * activity, registers the Unity receiver, picks "成功" in the channel's init dialog and logs in;
 * what the game receives is printed by the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BingoGameStart {

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.buildActivity(BingoGameActivity.class).setup();
        AthenaSDKForUnity.setGameObject("AthenaSDK", "OnAthenaCallback");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("init dialog: " + shadowOf(dialog).getTitle());
        shadowOf(dialog).clickOnItem(0);
        idle();
        AthenaSDKForUnity.invoke("platform", "login", "");
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }
}
