/*
 * Fans Activity lifecycle callbacks and event tracking out to a list of per-SDK AdvertTemplate
 * delegates. init parses a JSON array of SDK configs, loads each class by reflection through its
 * static getInstance, initializes it with its own JSON entry and appends it to the list. onStart,
 * onStop, onResume, onPause and track then walk that list in config order. Each delegate call sits
 * in its own try block, so one throwing SDK does not stop the rest. Until init has loaded entries,
 * the list is empty and every other call does nothing.
 */
package com.elvano.adsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.elvano.adsdk.appsflyer.AppsflyerImplAd;
import com.elvano.adsdk.facebook.FacebookImplAd;
import com.elvano.adsdk.firebase.FrieBaseImplAd;
import com.elvano.adsdk.google.GoogleImplAd;
import com.elvano.adsdk.tapjoy.TapjoyImplAd;
import com.elvano.adsdk.twitter.TwitterImplAd;
import com.elvano.adsdk.util.AdLog;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提供对各个广告sdk统一接口的类
 */

public class PluginImplAds extends AdvertTemplate {

    private static String TAG = PluginImplAds.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static PluginImplAds sPluginImplAds = null;
    /**
     * Holds the delegates in the order their entries appear in the config array. A jar_name listed
     * twice adds the same singleton twice, and it then receives every callback twice.
     */
    private ArrayList<AdvertTemplate> eachAds = new ArrayList<>();

    //singleton
    public static PluginImplAds getInstance(){
        if(sPluginImplAds == null){
            sPluginImplAds = new PluginImplAds();
        }
        return sPluginImplAds;
    }

    @Override
    public void onStart() {
        // A delegate that throws is only printed; the loop goes on to the next one.
        for (AdvertTemplate eachAd : eachAds){
            try {
                eachAd.onStart();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStop() {
        for (AdvertTemplate eachAd : eachAds){
            try {
                eachAd.onStop();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        for (AdvertTemplate eachAd : eachAds){
            try {
                eachAd.onResume();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPause() {
        for (AdvertTemplate eachAd : eachAds){
            try {
                eachAd.onPause();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Activity activity, String adSdkInfo) {
        // Clearing first means a repeated init replaces the previous delegate list instead of
        // appending to it.
        eachAds.clear();
        //初始化所有广告sdk
        if(!TextUtils.isEmpty(adSdkInfo)){
            try {
                // If the string is not a JSON array, or an element is not an object, the catch
                // below ends the loop. Entries that were already added stay in the list. Failures
                // inside adInitByJarName are caught there, so only that entry is skipped.
                JSONArray jsonArray = new JSONArray(adSdkInfo);
                for(int i=0 ; i < jsonArray.length() ; i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    adInitByJarName(activity, jsonObject);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void adInitByJarName(Activity activity, JSONObject jsonObject) {
        if(jsonObject != null){
            try {
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance start");
                // get throws if jar_name is absent, and the cast fails if it is not a string.
                // Either way the catch below skips just this entry.
                String jarName = (String)jsonObject.get("jar_name");

                // map "adsdkover" class names onto the "adsdk" package
                jarName = replace(jarName);

                AdLog.d(TAG, "adInit jarName:" + jarName);

                // The class must be loadable and expose a public no-argument getInstance. Because
                // that method is static, the receiver passed to invoke is ignored.
                Class<?> aClass = Class.forName(jarName);
                Method getInstance = aClass.getMethod("getInstance");
                AdvertTemplate eachAd = (AdvertTemplate) getInstance.invoke(aClass);

                AdLog.d(TAG, "adInit: PluginImplAds add a new instance end");
                if(eachAd != null){
                    // The delegate receives the whole entry, jar_name included, and reads its own
                    // keys from it.
                    eachAd.init(activity, jsonObject.toString());
                    eachAds.add(eachAd); //加入列表
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private String replace(String jarName) {
        jarName = jarName.replace("adsdkover", "adsdk");
        return  jarName;
    }

    /**
     * Selects the delegate from a fixed sdk_id table instead of a class name. "0040005" and
     * unknown ids leave eachAd null, so nothing is initialized or added.
     */
    private void adInitBySDKId(Activity activity, JSONObject jsonObject) {
        AdLog.e(TAG, "adInitBySDKId: init");
        try {
            if(jsonObject != null) {
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance start");
                String sdkId = (String)jsonObject.get("sdk_id");
                AdvertTemplate eachAd = null;
                switch (sdkId){
                    case "0040002":
                        eachAd = GoogleImplAd.getInstance();
                        break;
                    case "0040005":
                        break;
                    case "0040007":
                        eachAd = AppsflyerImplAd.getInstance();
                        break;
                    case "0040008":
                        eachAd = FacebookImplAd.getInstance();
                        break;
                    case "004009":
                        eachAd = TapjoyImplAd.getInstance();
                        break;
                    case "004010":
                        eachAd = TwitterImplAd.getInstance();
                        break;
                    case "004011":
                        eachAd = FrieBaseImplAd.getInstance();
                        break;

                    default:
                        AdLog.e(TAG, "adInit: unknown sdkId:" + sdkId);
                        break;

                }
                AdLog.d(TAG, "adInit: PluginImplAds add a new instance end");
                if(eachAd != null){
                    eachAd.init(activity, jsonObject.toString());
                    eachAds.add(eachAd); //加入列表
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void track(String eventId, Map<String, String> requestParams) {
        AdLog.d(TAG, "adEvent->eventId:" + eventId);
        // Every delegate gets the same event id and parameters and applies its own mapping;
        // delegates without one ignore the event.
        for (AdvertTemplate eachAd : eachAds){
            try {
                eachAd.track(eventId, requestParams);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
