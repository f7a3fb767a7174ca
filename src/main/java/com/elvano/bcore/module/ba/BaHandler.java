/*
 * Builds and sends behaviour events. Each public event method passes its fixed event id and the
 * game's parameters to report. report needs the ba module's activity, gathers a fresh set of
 * device, network, app and config fields, and nests the parameters under the event map key. It
 * then forwards the whole object as JSON text in the extra field of a stats event. One shared
 * instance holds heartSpace, which parseConfig sets from the module config, and events reported
 * while the ba module has no activity are logged and dropped, not queued.
 */
package com.elvano.bcore.module.ba;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreConst;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsExternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the game's behaviour events: each call sends one event, its id a BA_EVENTID_ value,
 * through the stats path with the device's common fields and the game's own parameters.
 */
public class BaHandler {

    /**
     * Milliseconds between heartbeats; the module entry's "heart_space" may set it.
     */
    public volatile long heartSpace = 60 * 1000;

    private BaHandler() {
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that happen exactly once.
     */
    private static final class InstanceImpl {
        private static final BaHandler mInstance = new BaHandler();
    }

    public static BaHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Empty text keeps the current heartSpace. A "heart_space" of "30000" sets 30 seconds; text
     * that is not JSON or not a whole number is logged and also leaves the value unchanged.
     */
    public void parseConfig(String configInfo) {
        if (TextUtils.isEmpty(configInfo)) {
            return;
        }
        try {
            JSONObject config = JSON.parseObject(configInfo);
            String space = config.getString("heart_space");
            if (!TextUtils.isEmpty(space)) {
                heartSpace = Long.parseLong(space);
            }
        } catch (RuntimeException e) {
            BCoreLog.w("ba config invalid: " + configInfo);
        }
    }

    public void openDevice(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_OPENDEVICE, params);
    }

    public void heartBeat(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_HEARTBEAT, params);
    }

    public void switchForeground(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_SWITCHFOREGROUND, params);
    }

    public void switchBackground(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_SWITCHBACKGROUND, params);
    }

    public void exitGame(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_CLOSEDEVICE, params);
    }

    /**
     * Reports the same event id as payConsume.
     */
    public void goodsConsume(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_PAYCONSUME, params);
    }

    public void missionBegin(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_MISSIONBEGIN, params);
    }

    public void missionEnd(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_MISSIONEND, params);
    }

    public void pay(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_PAYRECHARGE, params);
    }

    public void payConsume(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_PAYCONSUME, params);
    }

    public void enterGame(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_ENTERGAME, params);
    }

    public void levelUp(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_LEVELUP, params);
    }

    public void rewards(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_RSPRODUCE, params);
    }

    public void custom(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_CUSTOMIZE, params);
    }

    public void logout(Map<String, Object> params) {
        report(BaConst.BA_EVENTID_LOGOUT, params);
    }

    private void report(String eventId, Map<String, Object> params) {
        // The ba module's activity is the only source of a context here; without it the event is
        // logged and dropped.
        Activity activity = BaModule.getInstance().getActivity();
        if (activity == null) {
            BCoreLog.w(eventId + " not reported, ba module uninit");
            return;
        }
        JSONObject data = commonData(activity.getApplicationContext());
        data.put(BaConst.GAME_KEY_EVENTID, eventId);
        // Null params still give an empty event map, so the key is always present.
        data.put(BaConst.GAME_KEY_EVENTMAP, params == null ? new JSONObject() : new JSONObject(params));
        // The stats event carries the event id, a fixed label, and the whole data object
        // serialised as JSON text in its extra.
        Map<String, Object> event = new HashMap<String, Object>();
        event.put(BCoreConst.stats.KEY_EVENT_ID, eventId);
        event.put(BCoreConst.stats.KEY_EVENT_LABEL, BaConst.STATS_LABEL);
        event.put(BCoreConst.stats.KEY_EXTRA, data.toJSONString());
        StatsExternal.getInstance().report(event);
    }

    /**
     * Gathered again for every event, so network, battery, disk and notification fields describe
     * the moment of reporting.
     */
    private JSONObject commonData(Context context) {
        JSONObject data = new JSONObject();
        data.put(BaConst.KEY_CLIENT_VERSION, BCoreConst.version);
        // An unset yz_game_id config value is sent as "".
        data.put(BaConst.KEY_GAME_ID, ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));
        data.put(BaConst.KEY_DEVICE_ID, DeviceUtil.getDeviceId(context));
        data.put(BaConst.KEY_DEVICE_OS, "android");
        data.put(BaConst.KEY_NET_TYPE, DeviceUtil.getNetworkType(context));
        data.put(BaConst.KEY_NET_OPERATOR, DeviceUtil.getNetOperator(context));
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // -1 when the battery service is unavailable; otherwise the remaining charge as a
        // percentage.
        data.put(BaConst.KEY_BATTERY_REMAIN, battery == null ? -1 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        // Free and total bytes of the data partition.
        StatFs disk = new StatFs(Environment.getDataDirectory().getPath());
        data.put(BaConst.KEY_AVAILABLE_DISK_SIZE, disk.getAvailableBytes());
        data.put(BaConst.KEY_TOTAL_DISK_SIZE, disk.getTotalBytes());
        data.put(BaConst.KEY_CHANNEL_ID, AppUtils.getChannelId(context));
        // Whole seconds since the epoch, e.g. 1700000000999 ms gives 1700000000.
        data.put(BaConst.KEY_LOG_TIME, System.currentTimeMillis() / 1000);
        data.put(BaConst.KEY_GAME_VERSION, appVersion(context));
        data.put(BaConst.KEY_FACTORY, Build.MANUFACTURER);
        data.put(BaConst.KEY_MODEL, Build.MODEL);
        data.put(BaConst.KEY_RESOLUTION, DeviceUtil.getResolution(context));
        data.put(BaConst.KEY_OS_VERSION, Build.VERSION.RELEASE);
        data.put(BaConst.KEY_LANGUAGE, DeviceUtil.getLanguage());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        data.put(BaConst.KEY_IS_NOTIFY, notifications != null && notifications.areNotificationsEnabled());
        data.put(BaConst.KEY_IS_VPN, isVpn(context));
        return data;
    }

    /**
     * versionName of this package; any failure, such as an unknown package name, gives "".
     */
    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * true only when the active network reports a VPN transport; a missing manager, active network
     * or capabilities all give false.
     */
    private static boolean isVpn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
