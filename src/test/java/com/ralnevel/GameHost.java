package com.ralnevel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrelix.unity.AthenaSDKForUnity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper that plays Android and the Unity side: starts the game's activity, answers the
 * demo channel's init dialog, and collects what the UnityPlayer stand-in prints.
 */
public final class GameHost {

    /**
     * Only the JSON body of each UnitySendMessage line is kept. Guarded by its own lock because
     * write runs on whatever thread prints.
     */
    private static final List<String> messages = new ArrayList<String>();
    /**
     * Capture runs once per JVM. A second System.setOut would wrap the wrapper, and every line
     * would be recorded twice.
     */
    private static boolean capturing;

    /**
     * The activity last built by launch(); tests drive its lifecycle through it.
     */
    public static ActivityController<BingoGameActivity> controller;

    private GameHost() {
    }

    /**
     * Starts the game and waits for the platform init result. The SDK drops an init, login,
     * logout or pay that comes within 2 s of the last one, so a start waits that long first.
     */
    public static BingoGameActivity start() {
        launch();
        // Answers the init dialog with its first item. The clear that follows leaves each test
        // only its own messages and logs.
        clickItem(0);
        result("platform", "init");
        clear();
        return controller.get();
    }

    /** Starts the game's activity and registers the Unity receiver. */
    public static BingoGameActivity launch() {
        capture();
        // A previous test's init may be under 2 s old, and without this wait the new init would be
        // dropped.
        pastThrottle();
        clear();
        controller = Robolectric.buildActivity(BingoGameActivity.class).setup();
        AthenaSDKForUnity.setGameObject("AthenaSDK", "OnAthenaCallback");
        idle();
        return controller.get();
    }

    public static void capture() {
        if (capturing) {
            return;
        }
        capturing = true;
        // Logs are still kept for getLogsForTag; only their echo to standard output stops.
        ShadowLog.stream = null;
        // Kept so that every byte is still printed as well as inspected.
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                if (b == '\n') {
                    // Decoding a whole line at a time keeps multi-byte UTF-8 characters whole even
                    // when their bytes arrive in separate writes.
                    String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                    if (text.startsWith("UnitySendMessage ")) {
                        synchronized (messages) {
                            // Keeps what follows the first ": ". For example, "UnitySendMessage x:
                            // {"a":1}" gives {"a":1}.
                            messages.add(text.substring(text.indexOf(": ") + 2));
                        }
                    }
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8));
    }

    /** Forgets the messages and logs so far. */
    public static void clear() {
        ShadowLog.clear();
        synchronized (messages) {
            messages.clear();
        }
    }

    /** Lets the main looper and the SDK's threads run for a moment of fake and real time. */
    public static void idle() {
        // Five rounds of 200 ms looper time and 20 ms sleep make 1 s of fake time and about 0.1 s
        // of wall time. That lets delayed posts run and gives background threads time to post
        // back.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sleep(20);
        }
    }

    /** Waits out the SDK's 2 s throttle of init, login, logout and pay. */
    public static void pastThrottle() {
        // The 2 s throttle plus a 100 ms margin.
        sleep(2100);
    }

    /** The result a module sent the game for moduleName/funcName, waiting up to 10 s for it. */
    public static JSONObject result(String moduleName, String funcName) {
        // 100 rounds of 100 ms sleep are about 10 s of wall time and 20 s of looper time.
        for (int i = 0; i < 100; i++) {
            JSONObject found = find(moduleName, funcName);
            if (found != null) {
                return found;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            sleep(100);
        }
        // fail throws, so this return is never reached.
        fail("no result for " + moduleName + "/" + funcName + " in " + messages);
        return null;
    }

    /** The result for moduleName/funcName received so far, or null. */
    public static JSONObject find(String moduleName, String funcName) {
        synchronized (messages) {
            for (String message : messages) {
                // Every captured message must be JSON; any other line makes parseObject throw.
                JSONObject json = JSON.parseObject(message);
                // The first match wins, so a test expecting a second answer to the same call
                // clears first.
                if (moduleName.equals(json.getString("modulename")) && funcName.equals(json.getString("methodname"))) {
                    String result = json.getString("result");
                    // A result that is not an object becomes an empty object, whose
                    // getIntValue("code") is 0.
                    return result.startsWith("{") ? JSON.parseObject(result) : new JSONObject();
                }
            }
        }
        return null;
    }

    public static AlertDialog dialog() {
        // This is the latest dialog of the run, which may be an earlier one already answered.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    public static void clickItem(int index) {
        shadowOf(dialog()).clickOnItem(index);
        idle();
    }

    public static void clickButton(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** The ids of the events the analytics stand-in logged. */
    public static List<String> reportedEvents() {
        List<String> ids = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalysisSDK")) {
            // "reportEvent id=Quest desc=q1" gives "Quest". A line without " desc=" makes
            // substring throw.
            ids.add(item.msg.substring("reportEvent id=".length(), item.msg.indexOf(" desc=")));
        }
        return ids;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interruption is not lost.
            Thread.currentThread().interrupt();
        }
    }
}
