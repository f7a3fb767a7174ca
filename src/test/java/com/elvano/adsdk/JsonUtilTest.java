/*
 * Checks two JsonUtil lookups: the event config under a key, and the event value chosen between a
 * JSON object and a map. getEventData looks in extr and then in extend, and answers null for a
 * missing key, an empty key, a null config or extend text that does not parse.
 */
package com.elvano.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvano.adsdk.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void eventDataComesFromExtrThenFromItsExtendText() throws Exception {
        // extend is a string whose text is JSON, hence the doubled escaping; key b is only found
        // once that text is parsed.
        JSONObject config = new JSONObject("{\"extr\":{\"a\":{\"event_name\":\"A\"},"
                + "\"extend\":\"{\\\"b\\\":{\\\"event_name\\\":\\\"B\\\"}}\"}}");
        assertEquals("A", JsonUtil.getEventData("a", config).getString("event_name"));
        assertEquals("B", JsonUtil.getEventData("b", config).getString("event_name"));
        assertNull(JsonUtil.getEventData("c", config));
        assertNull(JsonUtil.getEventData("", config));
        assertNull(JsonUtil.getEventData("a", null));
        assertNull(JsonUtil.getEventData("b", new JSONObject("{\"extr\":{\"extend\":\"{broken\"}}")));
    }

    @Test
    public void theGamesEventValueWinsOverTheConfiguredOne() throws Exception {
        JSONObject data = new JSONObject("{\"event_value\":\"5\"}");
        // The map's event_value wins over the object's: 9 beats 5, while an empty map value falls
        // back to 5.
        assertEquals("9", JsonUtil.getEventValue(data, Collections.singletonMap("event_value", "9")));
        assertEquals("5", JsonUtil.getEventValue(data, Collections.singletonMap("event_value", "")));
        // An object without event_value and a null map give "", but a null object gives null.
        assertEquals("", JsonUtil.getEventValue(new JSONObject(), null));
        assertNull(JsonUtil.getEventValue(null, null));
    }
}
