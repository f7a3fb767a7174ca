package com.selnovel.framework.data;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Config entries of the loaded channels, one map per sdk id.
 */
public class DataTemplate {

    /**
     * LinkedHashMap keeps insertion order, so the two-argument getData searches entries in the
     * order they were first set.
     */
    private final Map<String, Map<String, String>> mMaps = new LinkedHashMap<String, Map<String, String>>();

    public Map<String, Map<String, String>> getMaps() {
        return mMaps;
    }

    public void setMap(Map<String, String> map, String id) {
        // Setting an existing id again replaces that entry's map but keeps its original position.
        mMaps.put(id, map);
    }

    /**
     * The first non-empty value of key in any entry, else defaultValue.
     */
    public String getData(String key, String defaultValue) {
        for (Map<String, String> map : mMaps.values()) {
            String value = map.get(key);
            // Empty values are skipped, so a later entry can supply the key.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * The non-empty value of key in the entry of sdk id, else defaultValue.
     */
    public String getData(String id, String key, String defaultValue) {
        Map<String, String> map = mMaps.get(id);
        String value = map == null ? null : map.get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
