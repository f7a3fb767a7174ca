package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformPayTest {

    public static JSONObject order() {
        // true keeps insertion order, so the JSON string lists the fields in the order they were
        // put.
        JSONObject order = new JSONObject(true);
        // price must be a whole number; 6.5 is refused below.
        order.put("price", 6);
        order.put("productId", "gem_60");
        order.put("productName", "60 gems");
        order.put("productDesc", "a bag of gems");
        order.put("pointRate", "10");
        order.put("pointName", "gem");
        order.put("orderTitle", "Gems");
        order.put("payExtra", "extra-1");
        return order;
    }

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void payWithoutAServerReportsTheFailedOrderRequest() throws Exception {
        AthenaSDKForUnity.invoke("platform", "pay", order().toJSONString());
        // No server runs for this class, so the order-id request fails. pay answers -10304 and
        // Error:PayCallBack is reported.
        JSONObject pay = GameHost.result("platform", "pay");
        assertEquals(-10304, pay.getIntValue("code"));
        assertTrue(GameHost.reportedEvents().contains("Error:PayCallBack"));
    }

    @Test
    public void badOrMissingFieldsAreRefusedWithMinus10204() throws Exception {
        assertRefused("price", "6.5", "price is fail: 6.5");
        assertRefused("productId", null, "productId is empty");
        assertRefused("orderTitle", "", "orderTitle is empty");
    }

    private static void assertRefused(String field, Object value, String msg) throws Exception {
        JSONObject order = order();
        // A null value is left out of the JSON string, which pay reports as an empty field.
        order.put(field, value);
        GameHost.clear();
        // Each refusal is a pay call, so the throttle is waited out before each one.
        GameHost.pastThrottle();
        AthenaSDKForUnity.invoke("platform", "pay", order.toJSONString());
        JSONObject pay = GameHost.result("platform", "pay");
        assertEquals(-10204, pay.getIntValue("code"));
        assertEquals(msg, pay.getString("msg"));
    }
}
