package com.elvano.push.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Arms the alarm that starts NotifyService with an entity at its fire date. A repeating entity
 * fires daily at its time: it is armed for the first of those fire dates after now.
 */
public class LocalAlarmManager {

    private final Context context;

    private LocalAlarmManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocalAlarmManager getInstance(Context context) {
        // Each call returns a new wrapper that keeps only the application context.
        return new LocalAlarmManager(context);
    }

    public void startAlarm(NotifyEntity entity) {
        long fireAt = entity.getFireDate();
        // A non-repeating entity keeps its fire date even when that date has passed. An alarm set
        // in the past fires at once.
        if (entity.getRepeat() != 0) {
            long now = System.currentTimeMillis();
            if (fireAt <= now) {
                // Adds whole days until the fire date is after now. Example: fired 2.5 days ago
                // gives (2 + 1) days added, so it fires half a day from now. A fire date exactly
                // at now moves one day ahead.
                fireAt += ((now - fireAt) / AlarmManager.INTERVAL_DAY + 1) * AlarmManager.INTERVAL_DAY;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("notifyEntity", entity);
        Intent intent = new Intent(context, NotifyService.class).putExtra("bundle", bundle);
        // The request code is the game id. Rescheduling the same id therefore updates this pending
        // intent and replaces its alarm.
        PendingIntent operation = PendingIntent.getService(context, entity.getGameId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarms.set(AlarmManager.RTC_WAKEUP, fireAt, operation);
    }
}
