/*
 * Checks local notifications: scheduling stores an entity in push_info and arms an alarm,
 * NotifyService shows it and tells a running game, and a tap while the game is down launches it
 * and delivers the entity at init. fire starts NotifyService with the entity laid out as the alarm
 * intents carry it, so a test can fire without waiting for an alarm. The tests run in name order
 * against the same database and notification manager of the application.
 */
package com.elvano.push.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

/** Local notifications; the first test runs while the game is not running. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocalPushTest {

    /**
     * Robolectric's application, the context for the database, the system services and the
     * receiver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void a_tappedWhileTheGameIsNotRunningReachesTheGameAtInit() {
        GameHost.capture();
        // Two entities are fired so their notifications' pending intents can be checked not to
        // overwrite each other.
        fire(new NotifyEntity(3, "Energy", "is full", 0, "{\"k\":\"v\"}", 1700000000L, 0));
        fire(new NotifyEntity(5, "Chest", "ready", 0, "", 1700000000L, 0));
        // Notification 5's content intent must still carry its own entity, not the other one.
        NotifyEntity other = (NotifyEntity) shadowOf(notification(5).contentIntent).getSavedIntent()
                .getBundleExtra("bundle").getSerializable("notifyEntity");
        assertEquals(5, other.getGameId());
        Intent tap = shadowOf(notification(3).contentIntent).getSavedIntent();
        // A tap is simulated by handing notification 3's saved intent to the receiver, which must
        // start the game activity.
        new NotificationReceiver().onReceive(app, tap);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(BingoGameActivity.class.getName(), launch.getComponent().getClassName());

        // The game is started with that launch intent, and the result is looked up once the Unity
        // callback target is set.
        Robolectric.buildActivity(BingoGameActivity.class, launch).setup();
        AthenaSDKForUnity.setGameObject("AthenaSDK", "OnAthenaCallback");
        JSONObject received = GameHost.result("localpush", "receiveLocalNotification");
        // identifier is the entity's id, and userInfo arrives parsed from its JSON text into an
        // object.
        assertEquals(3, received.getJSONObject("data").getIntValue("identifier"));
        assertEquals("v", received.getJSONObject("data").getJSONObject("userInfo").getString("k"));
    }

    @Test
    public void b_schedulingStoresTheEntityAndArmsItsAlarm() throws Exception {
        GameHost.start();
        // fireDate is in seconds, one hour ahead.
        long fireDate = System.currentTimeMillis() / 1000 + 3600;
        AthenaSDKForUnity.invoke("localpush", "scheduleLocalNotification", "{\"identifier\":7,\"alertTitle\":\"Energy\","
                + "\"alertBody\":\"is full\",\"isSound\":1,\"userInfo\":{\"k\":\"v\"},\"fireDate\":" + fireDate + ",\"repeat\":0}");
        assertEquals("Energy", stored(7));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm triggers at fireDate in milliseconds, and its operation intent carries the
        // same entity under bundle and notifyEntity.
        assertEquals(fireDate * 1000, alarm.triggerAtTime);
        NotifyEntity armed = (NotifyEntity) shadowOf(alarm.operation).getSavedIntent().getBundleExtra("bundle")
                .getSerializable("notifyEntity");
        assertEquals(7, armed.getGameId());
    }

    @Test
    public void c_firingInFrontTellsTheGameAndDeletesAOneShot() {
        GameHost.start();
        // Due now and saved first, so firing it can show the notification, tell the running game
        // and then remove its row.
        NotifyEntity entity = new NotifyEntity(8, "Chest", "ready", 1, "", System.currentTimeMillis() / 1000, 0);
        DBManager.getInstance(app).saveEntity(entity);
        fire(entity);
        assertEquals(8, GameHost.result("localpush", "receiveLocalNotification").getJSONObject("data").getIntValue("identifier"));
        assertEquals("Chest", notification(8).extras.getString(Notification.EXTRA_TITLE));
        // With repeat 0 the row is gone once the notification is shown.
        assertEquals(null, stored(8));
    }

    @Test
    public void d_aRepeatingEntityIsRearmedForItsNextFireDateAfterNow() {
        GameHost.start();
        long now = System.currentTimeMillis();
        // First fire was three days ago plus one minute, with repeat 1: with now at 1,000,000 s,
        // first is 740,860 s and the next fire after now is 740,860 + 259,200 = 1,000,060 s, three
        // whole days later and 60 s ahead.
        long firstFire = now / 1000 - 3 * 24 * 3600 + 60;
        fire(new NotifyEntity(9, "Daily", "gift", 0, "", firstFire, 1));
        long next = alarms().getNextScheduledAlarm().triggerAtTime;
        assertEquals(firstFire * 1000 + 3 * AlarmManager.INTERVAL_DAY, next);
        // The rearmed time is after now and at most one day away, so past occurrences are skipped
        // rather than fired in turn.
        assertTrue(next > now && next - now <= AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void e_toJsonGivesSecondsAndTheParsedUserInfo() {
        // toJson keeps fireDate in seconds, turns a null title into "" and parses userInfo into a
        // map; an empty userInfo gives null.
        Map<String, Object> json = new NotifyEntity(4, null, "b", 1, "{\"k\":\"v\"}", 1700000000L, 1).toJson();
        assertEquals(1700000000L, json.get("fireDate"));
        assertEquals("", json.get("alertTitle"));
        assertEquals("v", ((Map<?, ?>) json.get("userInfo")).get("k"));
        assertNull(new NotifyEntity(4, "t", "b", 0, "", 1L, 0).toJson().get("userInfo"));
    }

    /** Starts NotifyService with the entity, as its alarm would. */
    private void fire(NotifyEntity entity) {
        // The entity goes under notifyEntity inside a Bundle stored as the bundle extra, the
        // layout the alarm and notification intents show above.
        Bundle bundle = new Bundle();
        bundle.putSerializable("notifyEntity", entity);
        Robolectric.buildService(NotifyService.class, new Intent(app, NotifyService.class).putExtra("bundle", bundle))
                .create().startCommand(0, 1);
    }

    /**
     * Notifications are looked up by the entity's id, the id they are posted under.
     */
    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Reads the stored title for gameId straight from push_info, or null when no row exists.
     */
    private String stored(int gameId) {
        try (Cursor cursor = DBManager.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT title FROM push_info WHERE game_id = ?", new String[] {String.valueOf(gameId)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
