/*
 * Bridges events to Facebook App Events. init stores the activity and the parsed config, then
 * initializes the SDK. onResume and onPause activate and deactivate app-event logging with that
 * stored activity, so init has to run first. track maps an event id through JsonUtil to an event
 * name and optional value, logs it and flushes.
 */
package com.elvano.adsdk.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookImplAd extends AdvertTemplate {

    private static FacebookImplAd facebookImplAd;
    private static String TAG = FacebookImplAd.class.getSimpleName();
    private JSONObject jsonData;
    /**
     * Used by onResume, onPause and newLogger; it is null before init.
     */
    private Activity act;

    public static FacebookImplAd getInstance() {
        if (facebookImplAd == null) {
            facebookImplAd = new FacebookImplAd();
        }
        return facebookImplAd;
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
        AppEventsLogger.activateApp(act);
    }

    @Override
    public void onPause() {
        AppEventsLogger.deactivateApp(act);
    }

    @Override
    public void init(Activity activity, String jsonStr) {
        act = activity;
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonData = new JSONObject(jsonStr);
                // Runs only when the config is non-empty and parses as a JSON object.
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
                AdLog.d(TAG, "FacebookSdk init success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void track(String eventId, Map<String, String> requestParams) {
        JSONObject event_data = JsonUtil.getEventData(eventId,jsonData);
        if(event_data !=null){
            // A fresh logger is built for each tracked event.
            AppEventsLogger logger = AppEventsLogger.newLogger(act);
            String eventName = event_data.optString("event_name");
            String eventUtil = JsonUtil.getEventValue(event_data,requestParams);
            if(!TextUtils.isEmpty(eventName)) {
                // A non-empty value goes out as the "event_value" parameter. Otherwise the event
                // is logged by name alone.
                if (!TextUtils.isEmpty(eventUtil)) {
                    Bundle param = new Bundle();
                    param.putString("event_value", eventUtil);
                    logger.logEvent(eventName, param);
                } else {
                    logger.logEvent(eventName);
                }
                // Requests that queued events be sent now instead of waiting for the SDK's own
                // batching.
                logger.flush();
                AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue;" + eventUtil);
            }
        }

    }

}
