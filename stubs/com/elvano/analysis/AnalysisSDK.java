// Stand-in for the separate analytics SDK: getDeviceInfo reads the device's facts, reportEvent
// logs each event with its data (not its label) under the tag "AnalysisSDK" instead of sending it.
package com.elvano.analysis;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class AnalysisSDK {

    public static final String TAG = "AnalysisSDK";

    private static final AnalysisSDK mInstance = new AnalysisSDK();

    public static AnalysisSDK getInstance() {
        return mInstance;
    }

    /**
     * The device's facts as a JSON object, or "" without an activity.
     */
    public String getDeviceInfo(Activity activity) {
        if (activity == null) {
            return "";
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        JSONObject json = new JSONObject();
        try {
            json.put("android_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("resolution", dm.widthPixels + "*" + dm.heightPixels);
            json.put("language", Locale.getDefault().getLanguage());
            json.put("package_name", activity.getPackageName());
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return json.toString();
    }

    public void reportEvent(String eventId, String eventLabel, String desc, String stack, String extra) {
        Log.i(TAG, "reportEvent id=" + eventId + " desc=" + desc
                + " stack=" + stack + " extra=" + extra);
    }
}
