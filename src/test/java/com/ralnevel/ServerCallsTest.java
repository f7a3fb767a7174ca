package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.utils.EncryptUtils;
import com.selnovel.framework.AthenaUrlManager;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK's calls to the game server, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @ClassRule
    public static StandInServer server = new StandInServer();

    /**
     * Callback answers in arrival order; await waits on the list's size.
     */
    private final List<Object[]> answers = new ArrayList<Object[]>();

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void demoPayGetsItsOrderIdFromTheServer() throws Exception {
        // Without a login first, the order request is refused and pay answers -10304, as the next
        // test shows.
        AthenaSDKForUnity.invoke("platform", "login", "");
        GameHost.result("platform", "login");
        AthenaSDKForUnity.invoke("platform", "pay", PlatformPayTest.order().toJSONString());
        // The latest dialog can still be the init one until the pay dialog, titled with the
        // order's orderTitle, appears. This waits up to 50 idles for it.
        for (int i = 0; i < 50 && !String.valueOf(shadowOf(GameHost.dialog()).getTitle()).startsWith("Gems"); i++) {
            GameHost.idle();
        }
        GameHost.clickButton(DialogInterface.BUTTON_POSITIVE);
        JSONObject pay = GameHost.result("platform", "pay");
        assertEquals(1, pay.getIntValue("code"));
        // Order ids given by StandInServer start with SI.
        assertTrue(pay.getJSONObject("data").getString("orderId").startsWith("SI"));
        // The order URL points at localhost on the default HTTPS port, where StandInServer
        // listens.
        assertEquals("https://localhost/Api/Order", AthenaUrlManager.getInstance().getOrderUrl());
    }

    @Test
    public void refusedOrderRequestStillAnswersThePay() throws Exception {
        AthenaSDKForUnity.invoke("platform", "pay", PlatformPayTest.order().toJSONString());
        assertEquals(-10304, GameHost.result("platform", "pay").getIntValue("code"));
    }

    @Test
    public void loginVerifyThroughBothComImpls() {
        // Each call is awaited before the next, so answers keep their order in the list.
        com.selnovel.framework.platform.AthenaComImpl.loginVerify("u1", "t1", (status, msg) -> answers.add(new Object[] {status, msg}));
        await(1);
        com.selnovel.operator.framework.platform.AthenaComImpl.loginVerify("", "t1", (status, msg) -> answers.add(new Object[] {status, msg}));
        await(2);
        JSONObject verified = JSON.parseObject((String) answers.get(0)[1]);
        assertEquals(1, answers.get(0)[0]);
        // osdk_ticket is Base64 of a JSON object that carries the verified user_id.
        assertEquals("u1", JSON.parseObject(EncryptUtils.deBase64fromString(verified.getString("osdk_ticket"))).getString("user_id"));
        assertEquals(0, answers.get(1)[0]);
        assertEquals("user_id is missing", answers.get(1)[1]);
    }

    @Test
    public void orderIdAndNotifyThroughBothComImpls() {
        com.selnovel.framework.platform.AthenaComImpl.getOrderId(6, "u1", "0010000", "s1", "d1", "gem_60", "Gems", "r1", "100", "c",
                (status, msg, orderId) -> answers.add(new Object[] {status, orderId}));
        await(1);
        com.selnovel.operator.framework.platform.AthenaComImpl.getOrderId(6, "u1", "0010000", "s1", "d1", "gem_60", "Gems", "r1", "Ann", "c",
                (status, msg, orderId) -> answers.add(new Object[] {status, orderId}));
        await(2);
        assertEquals(1, answers.get(0)[0]);
        assertEquals(1, answers.get(1)[0]);
        // Two order requests must give two different order ids.
        assertTrue(!answers.get(0)[1].equals(answers.get(1)[1]));

        String notifyUrl = AthenaUrlManager.getInstance().getNotifyUrl();
        com.selnovel.framework.platform.AthenaComImpl.notifyHttp(notifyUrl, "6", "u1", "gem_60", "o1", "key", "r1", "USD",
                (status, msg) -> answers.add(new Object[] {status, msg}));
        await(3);
        // An empty user id makes notify answer status 0.
        com.selnovel.operator.framework.platform.AthenaComImpl.notifyHttp(notifyUrl, "6", "", "gem_60", "o1", "key", "r1", "USD",
                (status, msg) -> answers.add(new Object[] {status, msg}));
        await(4);
        assertEquals(1, answers.get(2)[0]);
        assertEquals(0, answers.get(3)[0]);
    }

    private void await(int count) {
        // Up to 50 idles, which is about 5 s of wall time.
        for (int i = 0; i < 50 && answers.size() < count; i++) {
            GameHost.idle();
        }
        // Fails both when an answer never came and when more came than expected.
        assertEquals(count, answers.size());
    }
}
