/*
 * Adds name-based lookups to the nested maps that DataTemplate's getMaps provides, where each
 * inner map describes one entry under an outer key. Both lookups scan the outer map for the first
 * inner map whose JAR_NAME value equals the given jar name; one returns that entry's outer key and
 * the other returns the inner map itself. Callers reach it through one lazily created instance.
 */
package com.selnovel.framework.data;

import android.text.TextUtils;

import com.selnovel.framework.AthenaPublicVariables;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/****************
 * 获取SDKConfig
 */
public class SdkConfig extends DataTemplate {
    private SdkConfig() {}

    public static SdkConfig getInstance() {
        return InstanceImpl.mInstance;
    }
    //读sdkConfig里config参数
    public String getSdkIdByName(String jarName) {
        // Stays null when jarName is empty or no inner map matches; otherwise it becomes the key
        // of the first match in the outer map's iteration order.
        String result = null;
        if (!TextUtils.isEmpty(jarName)) {
            Map<String, Map<String, String>> maps = getMaps();
            Iterator<Map.Entry<String, Map<String, String>>> itrs = maps.entrySet().iterator();
            while(itrs.hasNext()) {
                Map.Entry<String, Map<String, String>> itr = itrs.next();
                Map<String, String> map = itr.getValue();
                if (jarName.equals(map.get(AthenaPublicVariables.JAR_NAME))) {
                    result = itr.getKey();
                    break;
                }
            }
        }
        return result;
    }

    public Map<String, String> getMapByName(String jarName) {
        // Starts as a new empty map, so callers get an empty map, not null, when jarName is empty
        // or nothing matches.
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(jarName)) {
            Map<String, Map<String, String>> maps = getMaps();
            Iterator<Map.Entry<String, Map<String, String>>> itrs = maps.entrySet().iterator();
            while(itrs.hasNext()) {
                Map.Entry<String, Map<String, String>> itr = itrs.next();
                Map<String, String> map = itr.getValue();
                if (jarName.equals(map.get(AthenaPublicVariables.JAR_NAME))) {
                    result = itr.getValue();
                    break;
                }
            }
        }
        return result;
    }
    private static class InstanceImpl {
        private static final SdkConfig mInstance = new SdkConfig();
    }

    }
