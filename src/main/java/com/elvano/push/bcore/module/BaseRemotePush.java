/*
 * Turns the framework's module lifecycle into the push module's own calls. attachBaseContext
 * parses the config string into a JSON entry, and the framework init then builds a YZRequestConfig
 * from that entry's appid, appkey and gameid and passes it to the subclass's init. Calls from the
 * game by function name go to ClassUtils.invoke with this object and the module name.
 */
package com.elvano.push.bcore.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.push.bcore.config.YZRequestConfig;

import java.util.Map;

/**
 * The push module: keeps its config entry (appid, appkey, gameid), and at activity init hands a
 * YZRequestConfig whose results reach the game to init(Activity, YZRequestConfig). The game
 * calls registerPush and bindUser.
 */
public abstract class BaseRemotePush extends BCoreModule {

    /**
     * Starts as an empty object, so an init without attachBaseContext first gives null for all
     * three settings.
     */
    private JSONObject mEntry = new JSONObject();

    public abstract void init(Activity activity, YZRequestConfig config);

    public abstract void bindUser(Map<String, Object> params);

    /**
     * This default only logs the parameters at debug level.
     */
    public void registerPush(Map<String, Object> params) {
        BCoreLog.d("registerPush " + params);
    }

    @Override
    public void attachBaseContext(Application application, Context base, String config) {
        mEntry = JSON.parseObject(config);
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        init(activity, new YZRequestConfig(mEntry.getString("appid"), mEntry.getString("appkey"),
                mEntry.getString("gameid"), new YZRequestConfig.Listener() {
                    @Override
                    public void onResult(String funcName, String json) {
                        // Reports each result under the module name "push", with funcName and json
                        // passed through unchanged.
                        mModuleListener.onModule(getModuleName(), funcName, json);
                    }
                }));
    }

    @Override
    public Object callFunction(String funName, Map<String, Object> params) {
        return ClassUtils.invoke(this, getModuleName(), funName, params);
    }

    @Override
    public String getModuleName() {
        return "push";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
