/*
 * Drives the ba analytics module through the Unity bridge and the activity lifecycle, reading what
 * it reports from GameHost.reportedEvents and each event's fields from the AnalysisSDK log. The
 * tests run in name order, and all but the first begin with GameHost.start() or reuse what it set
 * up. heartSpace lives on the BaHandler singleton: tests set it directly or through parseConfig to
 * make heartbeats frequent or keep them out of the way.
 */
package com.elvano.bcore.module.ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnevel.BingoGameActivity;
import com.ralnevel.GameHost;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ba module; the first test runs before any activity has started the SDK. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BaTest {

    @Test
    public void a_gameFunctionsAreRefusedBeforeInit() throws Exception {
        // The call is made without start(), so it must be refused and no event recorded.
        GameHost.capture();
        AthenaSDKForUnity.invoke("ba", "missionBegin", "{\"mission_id\":\"m1\"}");
        assertTrue(GameHost.reportedEvents().isEmpty());
    }

    @Test
    public void b_initReportsOpenDeviceThenHeartbeatsAtHeartSpace() throws Exception {
        GameHost.start();
        // A 100 ms heart_space is parsed before the activity is built, so the heartbeat it starts
        // uses that period.
        BaHandler.getInstance().parseConfig("{\"heart_space\":\"100\"}");
        GameHost.pastThrottle();
        GameHost.clear();
        Robolectric.buildActivity(BingoGameActivity.class).setup();
        // 600 ms at a 100 ms period leaves room for six beats; asking for three tolerates a slow
        // start.
        Thread.sleep(600);
        List<String> events = GameHost.reportedEvents();
        int openDeviceAt = events.indexOf("OpenDevice");
        // OpenDevice must be reported, and before the first HeartBeat.
        assertTrue(events.toString(), openDeviceAt >= 0 && openDeviceAt < events.indexOf("HeartBeat"));
        assertTrue(events.toString(), Collections.frequency(events, "HeartBeat") >= 3);
        JSONObject openDevice = extra(openDeviceAt);
        assertEquals("OpenDevice", openDevice.getString(BaConst.GAME_KEY_EVENTID));
        // OpenDevice carries an empty event map plus the host's game id, channel id and a
        // non-empty device id.
        assertEquals(new JSONObject(), openDevice.getJSONObject(BaConst.GAME_KEY_EVENTMAP));
        assertEquals("2001", openDevice.getString(BaConst.KEY_GAME_ID));
        assertEquals("10000", openDevice.getString(BaConst.KEY_CHANNEL_ID));
        assertFalse(openDevice.getString(BaConst.KEY_DEVICE_ID).isEmpty());
    }

    @Test
    public void c_resumeAndStopSwitchForegroundAndBackground() {
        GameHost.start();
        // A one-minute period keeps heartbeats out of this test's event list.
        BaHandler.getInstance().heartSpace = 60 * 1000;
        // Pausing and stopping, then restarting and resuming, must report the background switch
        // before the foreground one.
        GameHost.controller.pause().stop();
        GameHost.controller.restart().resume();
        List<String> events = GameHost.reportedEvents();
        assertTrue(events.indexOf("SwitchBackground") < events.indexOf("SwitchForeground"));
    }

    @Test
    public void d_eachGameFunctionReportsItsEventWithTheGamesParameters() throws Exception {
        GameHost.start();
        // Each pair is a ba function name and the event id it must report.
        String[][] calls = {{"goodsConsume", "PayConsume"}, {"missionBegin", "MissionStart"}, {"missionEnd", "MissionEnd"},
                {"pay", "PayRecharge"}, {"payConsume", "PayConsume"}, {"enterGame", "RoleLogin"}, {"levelUp", "RoleLvup"},
                {"rewards", "RsProduce"}, {"custom", "Customize"}, {"logout", "RoleLogout"}};
        for (String[] call : calls) {
            GameHost.clear();
            AthenaSDKForUnity.invoke("ba", call[0], "{\"item\":\"sword\",\"number\":2}");
            List<String> events = new ArrayList<String>(GameHost.reportedEvents());
            // A heartbeat may fall inside the call; remove drops only its first occurrence, and
            // what is left must be exactly the expected event.
            events.remove("HeartBeat");
            assertEquals(call[0], Collections.singletonList(call[1]), events);
            // The event's index in reportedEvents is used as an index into the AnalysisSDK log, so
            // both must list events in the same order; the game's item parameter must reach the
            // event map.
            JSONObject map = extra(GameHost.reportedEvents().indexOf(call[1])).getJSONObject(BaConst.GAME_KEY_EVENTMAP);
            assertEquals("sword", map.getString("item"));
        }
    }

    @Test
    public void e_configSetsHeartSpaceAndBadValuesKeepIt() {
        // Only the first call holds a usable value: a non-numeric heart_space, text that is not
        // JSON and a config without heart_space all leave 2500 in place.
        BaHandler.getInstance().parseConfig("{\"module_name\":\"ba\",\"heart_space\":\"2500\"}");
        BaHandler.getInstance().parseConfig("{\"heart_space\":\"soon\"}");
        BaHandler.getInstance().parseConfig("not json");
        BaHandler.getInstance().parseConfig("{\"module_name\":\"ba\"}");
        assertEquals(2500, BaHandler.getInstance().heartSpace);
    }

    /**
     * Takes the AnalysisSDK log entry at index and parses the JSON that follows " extra=" in its
     * message.
     */
    private static JSONObject extra(int index) {
        String msg = ShadowLog.getLogsForTag("AnalysisSDK").get(index).msg;
        return JSON.parseObject(msg.substring(msg.indexOf(" extra=") + " extra=".length()));
    }
}
