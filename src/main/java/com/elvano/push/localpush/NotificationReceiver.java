/*
 * Turns the broadcast sent when a local notification is tapped into a launch of the app's launcher
 * activity. The intent must carry this app's own package. When it marks the entity as not yet
 * reported (isBackGame false), the entity is first reported through LocalPushManagerImpl.backGame,
 * and its bundle is forwarded to the activity only if that call returns false. The stored
 * preferences "is_first" and "code" choose the task flags, so the first launch and the first
 * launch after a version change clear the activity stack.
 */
package com.elvano.push.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.PackageUtils;
import com.elvano.pushUtils.utils.PreferenceTools;

import java.util.HashMap;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.v("receive message");
        // NotifyService sets the package on the intents it builds, and broadcasts that lack this
        // app's package are ignored.
        if (context.getPackageName().equals(intent.getPackage())) {
            LogUtils.v("package name is " + context.getPackageName() + " | " + intent.getPackage());
            Class<?> launcherActivityCls = LocalUtils.getLauncherActivity(context);
            LogUtils.v("launcher " + launcherActivityCls);
            if (launcherActivityCls != null) {
                Intent newIntent = new Intent(Intent.ACTION_MAIN);
                newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                newIntent.setClass(context, launcherActivityCls);
                // The extra defaults to true, so an intent without it skips the report and
                // forwards no bundle.
                if(!intent.getBooleanExtra("isBackGame", true) && !LocalPushManagerImpl.getInstance().backGame("receiveLocalNotification",1,"收到本地推送消息",intent.getBundleExtra("bundle").getSerializable("notifyEntity") == null ? new HashMap<String ,Object>(): ((NotifyEntity)intent.getBundleExtra("bundle").getSerializable("notifyEntity")).toJson())){
                    if(intent.getBundleExtra("bundle") != null) {
                        newIntent.putExtra("localMsgId", true);
                        newIntent.putExtra("bundle", intent.getBundleExtra("bundle"));
                    }
                }

                if (PreferenceTools.getBoolean(context, "is_first", true)) {
                    LogUtils.i("first send");
                    PreferenceTools.saveInt(context, "code", PackageUtils.getVersionCode(context));
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PreferenceTools.saveBoolean(context, "is_first", false);
                } else if (!(PreferenceTools.getInt(context, "code") == PackageUtils.getVersionCode(context))) {
                    LogUtils.i("update first send");
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PreferenceTools.saveInt(context, "code", PackageUtils.getVersionCode(context));
                } else {
                    LogUtils.i("normal send");
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // and each of the three branches sets it.
                context.getApplicationContext().startActivity(newIntent);
            }
        }
    }
}
