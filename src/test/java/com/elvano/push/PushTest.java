/*
 * Checks remote push end to end: a Firebase message arriving, the user binding that sends the
 * token and read receipts, and opening the game from a notification. The tests run in name order
 * and share FcmManager's msgIds, so the message id kept in the first test is what the second
 * expects to be sent and cleared. awaitLog idles GameHost until a push log line appears.
 */
package com.elvano.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.elvano.push.fcm.FcmManager;
import com.elvano.push.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralnevel.GameHost;
import com.ralnevel.StandInServer;
import com.valrelix.unity.AthenaSDKForUnity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/** Remote push; the user is bound from the second test on. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushTest {

    /**
     * One server for the whole class, kept across all tests; its answers are what the callbacks
     * below log as success.
     */
    @ClassRule
    public static StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        GameHost.start();
    }

    @Test
    public void a_messageBeforeBindingReachesTheGameShowsAndWaitsForTheUser() throws Exception {
        // Before any user is bound, the message still reaches the game, shows a notification
        // titled from its notification part and keeps its msgid for a later read receipt.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message("m1", "{\"gift\":\"g1\"}"));
        JSONObject received = GameHost.result("push", "receiveRemoteNotification");
        assertEquals("g1", received.getJSONObject("data").getString("gift"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Gift", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
        assertTrue(FcmManager.getInstance().msgIds.contains("m1"));

        // Each notification keeps its own one-shot intent: tapping one leaves the other working.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message("m3", "{\"gift\":\"g3\"}"));
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            shown.contentIntent.send();
        }
    }

    @Test
    public void b_bindUserSendsTheCachedReceiptsAndTheToken() throws Exception {
        // bindUser without osdk_user_id is refused with a log line; with one, the token and the
        // receipts cached in the first test are sent and msgIds is emptied.
        AthenaSDKForUnity.invoke("push", "registerPush", "{\"lang\":\"en\"}");
        AthenaSDKForUnity.invoke("push", "bindUser", "{}");
        assertTrue(pushLogs().contains("bind user failed, osdk_user_id is empty"));
        AthenaSDKForUnity.invoke("push", "bindUser", "{\"osdk_user_id\":\"0060000_u1\"}");
        awaitLog("sendToken callback:success:ok");
        awaitLog("sendMsgReadHttp callback:success:ok");
        assertTrue(FcmManager.getInstance().msgIds.isEmpty());
    }

    @Test
    public void c_openingFromANotificationOpensItsUrlAndTellsTheGame() {
        // An intent carrying extra, a web action and a msgid, as a tapped notification would
        // deliver it to the running activity.
        Intent open = new Intent(Intent.ACTION_MAIN)
                .putExtra("extra", "{\"gift\":\"g2\"}")
                .putExtra("action", "{\"type\":\"web\",\"url\":\"https://example.test/event\"}")
                .putExtra("msgid", "m2");
        GameHost.controller.newIntent(open);
        assertEquals("g2", GameHost.result("push", "receiveRemoteNotification").getJSONObject("data").getString("gift"));
        // The web action makes the activity start another with the action's url as its data.
        Intent web = shadowOf(GameHost.controller.get()).getNextStartedActivity();
        assertEquals("https://example.test/event", web.getDataString());
        awaitLog("sendMsgReadHttp callback:success:ok");
    }

    /**
     * Builds a Firebase message whose data holds msgid and extra and whose notification is titled
     * Gift.
     */
    private static RemoteMessage message(String msgId, String extra) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("msgid", msgId);
        data.put("extra", extra);
        return new RemoteMessage("push-server", data, new RemoteMessage.Notification("Gift", "A gift waits"));
    }

    /**
     * Joins all push-tagged log messages, one per line, for substring checks.
     */
    private static String pushLogs() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("push")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /**
     * Idles GameHost up to 50 times until the text shows up, then asserts with the whole push log
     * as the failure message.
     */
    private static void awaitLog(String text) {
        for (int i = 0; i < 50 && !pushLogs().contains(text); i++) {
            GameHost.idle();
        }
        assertTrue(pushLogs(), pushLogs().contains(text));
    }
}
