/*
 * Holds the SDK part versions parsed from the sp_version text, and each getter reads one key, with
 * "" for anything absent. init replaces the whole set only when the text parses to a JSON object.
 * Empty or malformed text is logged and keeps what was there, which is an empty set until the
 * first good init.
 */
package com.elvano.bcore.module.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;

/**
 * Versions of the SDK's parts, read from the sp_version asset, a JSON object such as
 * {"login_version":"1.0.0","pay_version":"1.0.0","plugin_version":"1.0.0","framework_version":"2.0.2"}.
 * A missing file or key gives "".
 */
public class ConfigVersion {

    /**
     * Starts empty, so getters called before init return "" instead of failing.
     */
    private JSONObject mVersions = new JSONObject();

    private ConfigVersion() {
    }

    private static final class InstanceImpl {
        private static final ConfigVersion mInstance = new ConfigVersion();
    }

    public static ConfigVersion getInstance() {
        return InstanceImpl.mInstance;
    }

    public void init(String content) {
        if (TextUtils.isEmpty(content)) {
            BCoreLog.w("sp_version is empty");
            return;
        }
        try {
            JSONObject versions = JSON.parseObject(content);
            // A null parse result keeps the previous versions.
            if (versions != null) {
                mVersions = versions;
            }
        } catch (RuntimeException e) {
            BCoreLog.w("sp_version is not json: " + content);
        }
    }

    private String get(String key) {
        // e.g. with {"pay_version":"1.0.0"}, pay_version gives "1.0.0" and login_version gives "".
        String value = mVersions.getString(key);
        return value == null ? "" : value;
    }

    public String getThirdLoginVersion() {
        return get("login_version");
    }

    public String getThirdPayVersion() {
        return get("pay_version");
    }

    public String getPluginVersion() {
        return get("plugin_version");
    }

    public String getFrameVersion() {
        return get("framework_version");
    }
}
