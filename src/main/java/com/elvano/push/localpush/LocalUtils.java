/*
 * Helps the local push code decide how to deliver and post notifications: whether the module's
 * activity is the live launcher activity, whether the game is resumed, and building a
 * notification. The activity and the foreground flag come from the LocalPushManagerImpl instance,
 * so both checks see only what that module recorded through init, onResume and onPause.
 */
package com.elvano.push.localpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import com.elvano.push.fcm.FcmUtils;

public class LocalUtils {

    public static Class<?> getLauncherActivity(Context context) {
        return FcmUtils.getLauncherActivity(context);
    }

    /**
     * Whether the game's launcher activity is still there (created, not finishing or destroyed).
     */
    public static boolean isMainActivityAlive(Context context) {
        Activity activity = LocalPushManagerImpl.getInstance().getActivity();
        // The class comparison is exact: a subclass of the launcher activity, or a null launcher
        // class, gives false.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && activity.getClass() == getLauncherActivity(context);
    }

    /**
     * Whether the game is in front (its activity resumed).
     */
    public static boolean isAppForeground(Context context) {
        return LocalPushManagerImpl.getInstance().isForeground();
    }

    public static void startNotification(Context context, String title, String content, boolean sound,
                                         PendingIntent pendingIntent, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android O and later need a channel; creating the existing "local_push" channel again
        // keeps it, so doing it on every call only ensures it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("local_push", "local_push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "local_push");
        } else {
            builder = new Notification.Builder(context);
        }
        // The app's own icon serves as the small icon, and auto-cancel removes the notification
        // once it is tapped.
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (sound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        // Posting with an id that is already shown replaces that notification.
        manager.notify(id, builder.build());
    }
}
