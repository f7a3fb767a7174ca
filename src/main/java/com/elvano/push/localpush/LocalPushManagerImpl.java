/*
 * Serves as the localpush module through one lazily created instance. scheduleLocalNotification
 * builds a NotifyEntity from the game's parameters, saves it with DBManager and arms its alarm
 * with LocalAlarmManager, both using the module's activity as context. backGame serializes a
 * BackGameEntity with Gson and passes it to the module listener. onResume and onPause keep the
 * foreground flag that LocalUtils reads, and init reports a notification carried in the launching
 * intent.
 */
package com.elvano.push.localpush;

import android.app.Activity;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.push.bcore.entity.BackGameEntity;
import com.elvano.pushUtils.utils.GsonUtils;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.StringUtils;

import java.util.Map;

/**
 * The localpush module: the game schedules local notifications (scheduleLocalNotification), and
 * is told when one fires or is tapped (receiveLocalNotification).
 */
public class LocalPushManagerImpl extends BCoreModule {

    /**
     * Set by onResume and cleared by onPause; volatile, so a write on one thread is seen by reads
     * on others.
     */
    private volatile boolean foreground;

    private LocalPushManagerImpl() {
    }

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static final class InstanceImpl {
        private static final LocalPushManagerImpl mInstance = new LocalPushManagerImpl();
    }

    public static LocalPushManagerImpl getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Stores the notification the parameters describe (as NotifyEntity.toJson names them; fireDate
     * in seconds) and arms its alarm.
     */
    public void scheduleLocalNotification(Map<String, Object> params) {
        // identifier and fireDate must parse as numbers: a missing one becomes "" and parseInt or
        // parseLong throws NumberFormatException. isSound and repeat go through flag.
        NotifyEntity entity = new NotifyEntity(Integer.parseInt(StringUtils.toString(params.get("identifier"))),
                StringUtils.toString(params.get("alertTitle")), StringUtils.toString(params.get("alertBody")),
                flag(params.get("isSound")), StringUtils.toString(params.get("userInfo")),
                Long.parseLong(StringUtils.toString(params.get("fireDate"))), flag(params.get("repeat")));
        LogUtils.d("schedule " + entity);
        // Saving first gives the entity its row id before startAlarm puts it in the alarm's
        // bundle.
        DBManager.getInstance(mActivity).saveEntity(entity);
        LocalAlarmManager.getInstance(mActivity).startAlarm(entity);
    }

    /**
     * Turns a flag into an int: "true" in any case gives 1, null, "" or "false" give 0, and any
     * other text must be an integer used as is, e.g. "2" gives 2 while "yes" throws
     * NumberFormatException.
     */
    private static int flag(Object value) {
        String text = StringUtils.toString(value);
        if ("true".equalsIgnoreCase(text)) {
            return 1;
        }
        return text.isEmpty() || "false".equalsIgnoreCase(text) ? 0 : Integer.parseInt(text);
    }

    /**
     * Hands a result to the game; false when the game can't be told (the module is not inited).
     */
    public boolean backGame(String funcName, int code, String msg, Map<String, Object> data) {
        // Reading the field once into a local keeps the null check and the call on the same
        // listener.
        OnModuleListener listener = mModuleListener;
        if (listener == null) {
            return false;
        }
        listener.onModule(getModuleName(), funcName, GsonUtils.toString(new BackGameEntity(code, msg, data)));
        return true;
    }

    /**
     * Reports a notification that was tapped while the game was not running.
     */
    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        Bundle bundle = activity.getIntent().getBundleExtra("bundle");
        // Only a launch intent with localMsgId true and a non-null bundle is reported; any other
        // launch is ignored.
        if (activity.getIntent().getBooleanExtra("localMsgId", false) && bundle != null) {
            NotifyEntity entity = (NotifyEntity) bundle.getSerializable("notifyEntity");
            if (entity != null) {
                // Runs after super.init; backGame's boolean result is ignored here.
                backGame("receiveLocalNotification", 1, "收到本地推送消息", entity.toJson());
            }
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onResume() {
        foreground = true;
    }

    @Override
    public void onPause() {
        foreground = false;
    }

    @Override
    public Object callFunction(String funName, Map<String, Object> params) {
        return ClassUtils.invoke(this, getModuleName(), funName, params);
    }

    @Override
    public String getModuleName() {
        return "localpush";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
