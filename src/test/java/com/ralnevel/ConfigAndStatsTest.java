package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.elvano.bcore.module.config.ConfigHandler;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndStatsTest {

    @Before
    public void setUp() {
        // Each test begins after the init result has arrived and the start's messages and logs are
        // cleared.
        GameHost.start();
    }

    @Test
    public void configGetValueAnswersFromTheMergedConfig() throws Exception {
        assertEquals("1000123", AthenaSDKForUnity.invokeString("config", "getValue", "{\"key\":\"osdk_conf_id\"}"));
        assertEquals("bingo", AthenaSDKForUnity.invokeString("config", "getValue", "{\"key\":\"extend\"}"));
        // A missing key and a body with no key both answer the empty string, not null.
        assertEquals("", AthenaSDKForUnity.invokeString("config", "getValue", "{\"key\":\"missing\"}"));
        assertEquals("", AthenaSDKForUnity.invokeString("config", "getValue", "{}"));
        assertEquals("4001", AthenaSDKForUnity.invokeString("elvano", "getValue", "{\"key\":\"opgameid\"}"));
    }

    @Test
    public void laterSdkListEntriesWinWhenMerging() {
        // Entries that are not objects are skipped. For a key in several entries, the last entry's
        // value wins.
        ConfigHandler.getInstance().attachBaseContext(
                "{\"sdk_list\":[{\"merge_a\":\"1\"},\"not an object\",{\"merge_a\":\"2\",\"merge_b\":\"3\"}]}");
        assertEquals("2", ConfigHandler.getInstance().getConfigInfo("merge_a", ""));
        assertEquals("3", ConfigHandler.getInstance().getConfigInfo("merge_b", ""));
    }

    @Test
    public void statsReportNeedsIdAndLabelAndCarriesTheElvanoValues() throws Exception {
        // An empty event_id and a missing event_label must each be dropped before reaching the
        // analytics log.
        AthenaSDKForUnity.invoke("stats", "report", "{\"event_id\":\"\",\"event_label\":\"game\"}");
        AthenaSDKForUnity.invoke("stats", "report", "{\"event_id\":\"Quest\"}");
        assertTrue(GameHost.reportedEvents().isEmpty());
        AthenaSDKForUnity.invoke("stats", "report", "{\"event_id\":\"Quest\",\"event_label\":\"game\",\"desc\":\"q1\"}");
        assertEquals("[Quest]", GameHost.reportedEvents().toString());

        // Clears the log, so get(0) below is the entry for the platform report.
        GameHost.clear();
        AthenaSDKForUnity.invoke("platform", "report", "{\"event_id\":\"Shop\"}");
        String logged = ShadowLog.getLogsForTag("AnalysisSDK").get(0).msg;
        // The platform report carries op_game_id with the same 4001 the elvano module answered for
        // opgameid above.
        assertTrue(logged.contains("\"op_id\":\"101\"") && logged.contains("\"op_game_id\":\"4001\""));
    }

    @Test
    public void statsGetDeviceInfoDescribesTheDevice() throws Exception {
        String info = AthenaSDKForUnity.invokeString("stats", "getDeviceInfo", "");
        assertEquals("com.ralnevel", JSON.parseObject(info).getString("package_name"));
        assertFalse(JSON.parseObject(info).getString("model").isEmpty());
    }
}
