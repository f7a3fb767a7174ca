/*
 * Started service that shows one local notification per start command, using the NotifyEntity in
 * the "bundle" extra. When the main activity is alive and the app is in the foreground, it reports
 * the entity to the game at once. Otherwise it defers the report to NotificationReceiver by
 * packing the entity into the notification's broadcast. After posting the notification, it deletes
 * a one-shot entry from DBManager by game id or hands a repeating one back to LocalAlarmManager.
 */
package com.elvano.push.localpush;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elvano.pushUtils.utils.LogUtils;

public class NotifyService extends Service{

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            NotifyEntity notifyEntity = (NotifyEntity) intent.getBundleExtra("bundle").getSerializable("notifyEntity");
            if(notifyEntity != null) {
                LogUtils.d("NotifyService receive message and entity is " + notifyEntity.toString());
                PendingIntent pendingIntent;
                // In this case the entity is reported now, so the tap intent carries no entity and
                // the receiver's isBackGame default of true applies.
                if (LocalUtils.isMainActivityAlive(this) && LocalUtils.isAppForeground(this)) {
                    backGame(notifyEntity);
                    pendingIntent = getPendingIntent(true,notifyEntity);
                } else {
                    pendingIntent = getPendingIntent(false,notifyEntity);
                }
                // The game id is passed both as the notification's id and, through
                // getPendingIntent, as the broadcast request code.
                LocalUtils.startNotification(getApplicationContext(),notifyEntity.getTitle(),notifyEntity.getContent(),notifyEntity.isSound() == 1,pendingIntent,notifyEntity.getGameId());
                // A repeat of 0 means one-shot, so the stored row is removed; any other value
                // schedules the next alarm for the same entity.
                if(notifyEntity.getRepeat() == 0) {
                    DBManager.getInstance(getApplicationContext()).deleteEntity(notifyEntity.getGameId());
                } else {
                    LocalAlarmManager.getInstance(getApplicationContext()).startAlarm(notifyEntity);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing bundle extra, is only logged, and START_STICKY is
            // still returned.
            LogUtils.e("local service error:"+e.getMessage());
        }

        return Service.START_STICKY;
    }

    private void backGame(NotifyEntity notifyEntity) {
        LocalPushManagerImpl.getInstance().backGame("receiveLocalNotification",1,"收到本地推送消息",notifyEntity.toJson());
    }

    private PendingIntent getPendingIntent(boolean isBackGame,NotifyEntity notifyEntity) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), NotificationReceiver.class);
        intent.setPackage(getPackageName());
        // Only the deferred case carries the entity and isBackGame=false, which tells
        // NotificationReceiver to do the report itself.
        if(!isBackGame) {
            intent.putExtra("isBackGame", false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("notifyEntity", notifyEntity);
            intent.putExtra("bundle", bundle);
        }
        intent.setPackage(getPackageName());
        // The entity's id is the request code, so each notification keeps its own intent; with
        // FLAG_ONE_SHOT the intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notifyEntity.getGameId(), intent,
                PendingIntent.FLAG_ONE_SHOT);
        return pendingIntent;

    }
}
