/*
 * Looks up a configuration value by key, first from SdkConfig and then, when that gives nothing
 * useful, from a ConfigHandler query built from the key, falling back to the caller's default. One
 * shared instance is created lazily through a holder class.
 */
package com.selnovel.framework.data;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

/****************
 * 获取SDKConfig
 */
public class PlatformConfig {
    private PlatformConfig() {}

    public static PlatformConfig getInstance() {
        return InstanceImpl.mInstance;
    }

    //取Sdkconfig里面或者配置后台的参数
    public String getData(String key, String defaultValue) {
        String value = SdkConfig.getInstance().getData(key, defaultValue);
        BCoreLog.d("getData: " + key + ", " + value);
        // A value equal to the default counts as missing, so a key whose stored value equals the
        // default still triggers the second lookup; e.g. with default "0" and SdkConfig returning
        // "0", ConfigHandler is asked, and an empty answer there yields "0".
        if (TextUtils.isEmpty(value) || value.equals(defaultValue)) {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            value = ConfigHandler.getInstance().getValue(params);
            BCoreLog.d("ConfigHandler: " + key + ", " + value);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        }
        return value;
    }
    private static class InstanceImpl {
        private static final PlatformConfig mInstance = new PlatformConfig();
    }

}
