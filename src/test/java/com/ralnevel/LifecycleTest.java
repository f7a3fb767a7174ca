package com.ralnevel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void activityLifecycleReachesTheChannel() {
        GameHost.start();
        GameHost.controller.pause().stop().restart().resume().newIntent(new Intent("open"));
        GameHost.idle();
        assertEquals(Arrays.asList("mubao_onPauseGame", "mubao_onStopGame", "SwitchBackground", "mubao_onRestartGame",
                "mubao_onStartGame", "mubao_onResumeGame", "SwitchForeground", "mubao_onNewIntent"), GameHost.reportedEvents());
    }
}
