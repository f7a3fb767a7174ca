package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.elvano.bcore.base.BCoreLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void activityLifecycleReachesTheChannel() {
        GameHost.start();
        GameHost.controller.pause().stop().restart().resume().newIntent(new Intent("open"));
        GameHost.idle();
        // A stop also reports SwitchBackground and a resume also reports SwitchForeground, each
        // right after the channel's own event.
        assertEquals(Arrays.asList("mubao_onPauseGame", "mubao_onStopGame", "SwitchBackground", "mubao_onRestartGame",
                "mubao_onStartGame", "mubao_onResumeGame", "SwitchForeground", "mubao_onNewIntent"), GameHost.reportedEvents());
    }

    @Test
    public void applicationCallbacksReachTheChannel() throws Exception {
        GameHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // A copy, so the resources' own configuration is not changed.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.onConfigurationChanged(landscape);
        GameHost.idle();
        assertEquals(Arrays.asList("mubao_onConfigurationChanged"), GameHost.reportedEvents());

        // The demo channel's onLowMemory only writes a debug line, which is off by default.
        Field allowD = BCoreLog.class.getDeclaredField("allowD");
        // The field is private and static, hence setAccessible and the null target. It stays true
        // for the rest of the JVM's tests.
        allowD.setAccessible(true);
        allowD.set(null, true);
        app.onLowMemory();
        GameHost.idle();
        assertTrue(ShadowLog.getLogs().toString().contains("onLowMemory end"));
    }
}
