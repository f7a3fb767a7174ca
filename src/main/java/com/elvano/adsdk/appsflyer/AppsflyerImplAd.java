/*
 * Forwards tracked events to AppsFlyer. init keeps the activity, turns off IMEI collection, hands
 * the Android ID to the library, reads the dev key from the config and starts tracking. The parsed
 * config stays in jsonData so track can translate an event id into an AppsFlyer event name and
 * value through JsonUtil. The lifecycle callbacks do nothing.
 */
package com.elvano.adsdk.appsflyer;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerImplAd extends AdvertTemplate {

    private static AppsflyerImplAd appsflyerImplAd;
    private static String TAG = AppsflyerImplAd.class.getSimpleName();
    /**
     * Stays null until init parses a non-empty config. track hands it to JsonUtil.getEventData as
     * it is.
     */
    private JSONObject jsonData;
    /**
     * Passed as the context to trackEvent, so init must run before track.
     */
    private Activity act;

    public static AppsflyerImplAd getInstance() {
        if (appsflyerImplAd == null) {
            appsflyerImplAd = new AppsflyerImplAd();
        }
        return appsflyerImplAd;
    }

    @Override
    public void onStart() {
        // Do nothing
    }

    @Override
    public void onStop() {
        // Do nothing
    }

    @Override
    public void onResume() {
        // Do nothing
    }

    @Override
    public void onPause() {
        // Do nothing
    }

    @Override
    public void init(Activity activity, String sdkConfString) {
        act = activity;
        if (!TextUtils.isEmpty(sdkConfString)) {
            try {
                AppsFlyerLib.getInstance().setCollectIMEI(false);

                String m_szAndroidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                AppsFlyerLib.getInstance().setAndroidIdData(m_szAndroidID);

                jsonData = new JSONObject(sdkConfString);
                // The key is read from the nested "extr" object. optString yields "" when devkey
                // is missing there.
                String devkey = jsonData.optJSONObject("extr").optString("devkey");

                AppsFlyerLib.getInstance().startTracking(activity.getApplication(), devkey);
                AdLog.d(TAG, "AppsflyerImplAd init success");
            } catch (JSONException e) {
                AdLog.e(TAG, "AppsflyerImplAd JSONException:" + e.getMessage());
            }
        }
    }

    @Override
    public void track(String eventId, Map<String, String> requestParams) {
        JSONObject event_data = JsonUtil.getEventData(eventId, jsonData);
        // A null result means this config has no mapping for eventId, and nothing is sent.
        if (event_data != null) {
            final Map<String, Object> eventValue = new HashMap<String, Object>();
            String eventName = event_data.optString("event_name");
            String eventUtil = JsonUtil.getEventValue(event_data, requestParams);
            // event_value is added only when non-empty, so the map sent may be empty.
            if (!TextUtils.isEmpty(eventUtil)) {
                eventValue.put("event_value", eventUtil);
            }
            // An empty event_name sends nothing, but the debug line below is still logged.
            if (!TextUtils.isEmpty(eventName)) {
                AppsFlyerLib.getInstance().trackEvent(act, eventName, eventValue);
            }
            AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue;" + eventUtil);
        }
    }

}
