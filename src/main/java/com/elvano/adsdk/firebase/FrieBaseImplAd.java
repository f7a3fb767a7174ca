/*
 * Logs mapped events to Firebase Analytics. init stores the parsed config and obtains the
 * FirebaseAnalytics instance for the activity. track uses JsonUtil to find this SDK's event name
 * and value for an event id, then logs them as one event. The lifecycle callbacks do nothing.
 */
package com.elvano.adsdk.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FrieBaseImplAd extends AdvertTemplate {

    private static FrieBaseImplAd frieBaseImplAd;
    private static String TAG = FrieBaseImplAd.class.getSimpleName();
    private JSONObject jsonData;
    private Activity act;
    /**
     * Obtained in init after the config parses; track logs through it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public static FrieBaseImplAd getInstance(){
        if(frieBaseImplAd == null){
            frieBaseImplAd = new FrieBaseImplAd();
        }
        return frieBaseImplAd;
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
        //do nothing
    }

    @Override
    public void onPause() {
        //do nothing
    }

    @Override
    public void init(Activity activity, String jsonStr) {
        act = activity;
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                jsonData = new JSONObject(jsonStr);
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

                AdLog.d(TAG, "FrieBaseImplAd init success");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void track(String eventId, Map<String, String> requestParams) {
        JSONObject event_data = JsonUtil.getEventData(eventId,jsonData);
        // A null result means no mapping exists for eventId, and nothing is logged.
        if(event_data !=null){
            String eventName = event_data.optString("event_name");
            if(!TextUtils.isEmpty(eventName)) {
                String eventUtil = JsonUtil.getEventValue(event_data,requestParams);
                // Only null falls back to the event name, so event_value is always present. For
                // example, a "purchase" mapping with no value logs event_value "purchase". An
                // empty string is sent as it is, unlike the other delegates, which drop empty
                // values.
                if (eventUtil == null) {
                    eventUtil = eventName;
                }
                Bundle params = new Bundle();
                params.putString("event_value", eventUtil);
                mFirebaseAnalytics.logEvent(eventName, params);
                AdLog.d(TAG, "eventId:" + eventId + " ; eventName :" + eventName + "; eventValue:" + eventUtil);
            }

        }
    }


}
