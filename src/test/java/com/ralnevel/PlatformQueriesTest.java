package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PlatformQueriesTest {

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void payQueriesWithoutOperatorChannels() throws Exception {
        assertTrue(AthenaSDKForUnity.invokeBool("platform", "hasPlatformPay", ""));
        assertEquals(-1, AthenaSDKForUnity.invokeInt("platform", "getSIMType", ""));
        JSONObject filter = JSON.parseObject(AthenaSDKForUnity.invokeString("platform", "operatorPayFilter", ""));
        assertEquals(4, filter.size());
        // With no operator channels, all four operatorPayFilter entries are false.
        assertEquals(Collections.singleton(Boolean.FALSE), new HashSet<Object>(filter.values()));
    }

    @Test
    public void operatorPayWithNoOperatorChannelIsOnlyReported() throws Exception {
        AthenaSDKForUnity.invoke("platform", "egamePay", PlatformPayTest.order().toJSONString());
        GameHost.idle();
        // egamePay is logged as Pay but no pay result arrives. Using find rather than result
        // avoids the 10 s wait and the failure.
        assertTrue(GameHost.reportedEvents().contains("Pay"));
        assertNull(GameHost.find("platform", "pay"));
    }
}
