/*
 * Receives FCM messages in a service. A data payload is parsed for an action object (url and
 * type), forwarded to the game through FcmManager, and its msgid is either reported as read or
 * queued in FcmManager.msgIds until a user is bound. A notification payload is shown as a system
 * notification whose tap opens the action URL for web actions or otherwise the app's launcher
 * activity. Notification ids come from the shared counter YZConfig.notificationCount.
 */
package com.elvano.push.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elvano.push.bcore.config.YZConfig;
import com.elvano.push.bcore.util.HttpUtils;
import com.elvano.pushUtils.utils.GsonUtils;
import com.elvano.pushUtils.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification receivedNotification = remoteMessage.getNotification();
        LogUtils.d("From: " + remoteMessage.getFrom() + "   "
                + (receivedNotification != null ? receivedNotification.getTitle() : null));
        // Both default to empty, so sendNotification falls back to the launcher unless the data
        // payload supplies a web type and a URL.
        String openUrl = "";
        String type = "";
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> map = remoteMessage.getData();
            String jsonAction = map.get("action");
            if (jsonAction != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonAction);
                    // url is read before type, so an action of {"url":"u"} throws on the missing
                    // type, leaving openUrl "u" but type "", and the notification then opens the
                    // launcher instead.
                    openUrl = jsonObject.getString("url");
                    type = jsonObject.getString("type");
                } catch (JSONException e) {
                    LogUtils.e("action is not null,but don't have openUrl");
                }
            }
            // Runs for every data payload, whether or not an action was present or parsed.
            handleNow(map);
        }


        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // type and openUrl come from the data payload, so a message with only a notification
            // payload always takes the non-web branch.
            sendNotification(type, openUrl, remoteMessage.getNotification());
        }

    }

    private void handleNow(Map<String, String> map) {

        try {
            String extra = map.get("extra");
            String msgId = map.get("msgid");
            // The game is told first, before any login check. If FcmManager has no config yet, the
            // callback is dropped.
            FcmManager.getInstance().backGame("receiveRemoteNotification", 1, "收到远程推送消息", GsonUtils.toMaps(extra));
            // Reporting needs both the config and a user id. Otherwise the id waits for bindUser
            // to send it.
            if (FcmManager.getInstance().isUserInit()) {
                    HttpUtils.sendMsgReadHttp(this, msgId, FcmManager.getInstance().mConfig, "2", 0);

            } else {
                // A null msgId is not queued, so a message without one is only forwarded to the
                // game.
                if (msgId != null)
                    FcmManager.getInstance().msgIds.offer(msgId);
                LogUtils.d("receive msg ,but userId is null,maybe not login");
            }
        } catch (Exception e) {
            // Errors such as a bad extra payload are logged and swallowed, so onMessageReceived
            // still goes on to show the notification.
            LogUtils.d("onMessageReceived error:" + e.getMessage());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param type         action type of the message
     * @param openUrl      url to open when type is web
     * @param notification FCM notification received.
     */
    private void sendNotification(String type, String openUrl, RemoteMessage.Notification notification) {
        Intent intent;
        // A web action with a URL comes first. Without a launcher activity the fallback is a bare
        // Intent, and otherwise the launcher is started.
        if ("web".equals(type) && !TextUtils.isEmpty(openUrl)) {
            intent = FcmUtils.getOpenUrlIntent(openUrl);
        } else if (FcmUtils.getLauncherActivity(this) == null) {
            intent = new Intent();
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(this, FcmUtils.getLauncherActivity(this));
            // These flags start the app's task, or bring an existing one forward, from outside any
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        // The notification's id is the request code, so each notification keeps its own one-shot intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, YZConfig.notificationCount, intent, PendingIntent.FLAG_ONE_SHOT);
        String title = notification.getTitle();
        if (TextUtils.isEmpty(title)) {
            // An empty or missing title is replaced by the app's label.
            title = getApplicationName();
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // On Lollipop and above the notification is hidden on the lock screen and also set as a
        // full-screen intent with the same PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setFullScreenIntent(pendingIntent, true);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Uses the same "channel_id" that FcmManager.init creates, so both paths post to one
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_id", "channel_name",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId("channel_id");
        }
        if (notificationManager == null) {
            LogUtils.e("can not get NotificationManager");
        } else {
            // Post-increment: the current value is the id, and the counter then moves on. A
            // counter of 4 shows id 4 and leaves 5 for the next message.
            notificationManager.notify(YZConfig.notificationCount++ /* ID of notification */, notificationBuilder.build());
        }

    }

    /**
     * 获取应用名
     */
    private String getApplicationName() {
        // Looks up the label of this app's own package for use as the fallback title.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
}
