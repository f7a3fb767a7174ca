/*
 * Connects the module system to an ad SDK adapter. attachBaseContext keeps the sdk_list array of
 * the module config as JSON text, and init(Activity, Map, listener) runs the base init and then
 * hands that text to the adapter's init(Activity, String). callFunction accepts only the track
 * function and forwards it to the adapter's track. attachBaseContext must run before init, or the
 * adapter receives a null list.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreConst;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the advert module and of each ad SDK adapter. The module keeps its entry's sdk_list
 * (a JSON array, one element per ad SDK), hands it to init(Activity, String) at activity init,
 * and turns the game's "track" call into track(event_id, the other parameters as text).
 */
public abstract class AdvertTemplate extends BCoreModule {

    private String mSdkList;

    public abstract void init(Activity activity, String adSdkInfo);

    public abstract void track(String eventId, Map<String, String> requestParams);

    @Override
    public void attachBaseContext(Application application, Context base, String config) {
        // The config must be a JSON object; e.g. {"sdk_list":[{..},{..}]} keeps "[{..},{..}]", and
        // a missing sdk_list key leaves mSdkList null.
        JSONArray sdkList = JSON.parseObject(config).getJSONArray("sdk_list");
        mSdkList = sdkList == null ? null : sdkList.toJSONString();
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        init(activity, mSdkList);
    }

    @Override
    public Object callFunction(String funName, Map<String, Object> params) {
        // Any other name is answered through the listener, when one is set, with
        // BCORE_NO_SUCH_FUNC, and the call returns null.
        if (!BCoreConst.advert.FUNC_TRACK.equals(funName)) {
            if (mModuleListener != null) {
                JSONObject json = new JSONObject();
                json.put("code", BCoreCode.BCORE_NO_SUCH_FUNC);
                json.put("msg", "no such funcName: " + funName);
                mModuleListener.onModule(getModuleName(), funName, json.toJSONString());
            }
            return null;
        }
        // Splits params: the KEY_EVENT_ID entry becomes eventId and every other entry goes into
        // eventInfo as text. E.g. {event id "buy", price 6, note null} gives track("buy", {price
        // "6", note ""}); with no id entry eventId stays null.
        Map<String, String> eventInfo = new HashMap<String, String>();
        String eventId = null;
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (BCoreConst.advert.KEY_EVENT_ID.equals(entry.getKey())) {
                    eventId = StringUtil.toString(entry.getValue());
                } else {
                    eventInfo.put(entry.getKey(), StringUtil.toString(entry.getValue()));
                }
            }
        }
        BCoreLog.d("track " + eventId);
        track(eventId, eventInfo);
        // track returns nothing, so the caller always gets null.
        return null;
    }

    @Override
    public String getModuleName() {
        return BCoreConst.advert.MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
