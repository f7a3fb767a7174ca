/*
 * Exposes the config handler as the "config" module. The module manager gets the parsed config
 * files through initConfigFile, the module's own config text goes to ConfigHandler at
 * attachBaseContext, and callFunction forwards every call to ConfigHandler by name. The module
 * keeps no state of its own.
 */
package com.elvano.bcore.module.config;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * The config module: reads the config files for the module manager and answers getValue from the
 * merged config.
 */
public class ConfigModule extends BCoreModule {

    private ConfigModule() {
    }

    private static final class InstanceImpl {
        private static final ConfigModule mInstance = new ConfigModule();
    }

    public static ConfigModule getInstance() {
        return InstanceImpl.mInstance;
    }

    public Map<String, JSONObject> initConfigFile(Context context) {
        return ConfigHandler.getInstance().initConfigFile(context);
    }

    @Override
    public void attachBaseContext(Application application, Context base, String config) {
        BCoreLog.d("attachBaseContext");
        ConfigHandler.getInstance().attachBaseContext(config);
    }

    @Override
    public Object callFunction(String funName, Map<String, Object> params) {
        // Hands funName and params to ClassUtils.invoke against the ConfigHandler instance under
        // this module's name, and returns its result unchanged.
        return ClassUtils.invoke(ConfigHandler.getInstance(), getModuleName(), funName, params);
    }

    @Override
    public String getModuleName() {
        return "config";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }
}
