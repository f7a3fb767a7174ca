package com.elvano.bcore.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    /**
     * null gives "", anything else its toString.
     */
    public static String toString(Object obj) {
        // Used for map values, so a null never reaches the map.
        return obj == null ? "" : obj.toString();
    }

    /**
     * Each value of the object as text; a null value gives "".
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        // HashMap: key order is not kept; a nested JSON value becomes its JSON text.
        Map<String, String> map = new HashMap<String, String>();
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                map.put(entry.getKey(), toString(entry.getValue()));
            }
        }
        return map;
    }
}
