/*
 * Wraps one shared Gson instance to parse JSON into a class or a string-keyed map and to write any
 * object as JSON; parse failures are logged as warnings and become null, so callers check for null
 * rather than catch.
 */
package com.elvano.pushUtils.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON through Gson. Text that is empty or not JSON of the asked type gives null.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T toBean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtils.w("not json of " + clazz.getSimpleName() + ": " + json);
            return null;
        }
    }

    public static Map<String, Object> toMaps(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeToken keeps Map<String, Object> at run time; Gson then gives numbers as
            // Double, e.g. {"n":1} yields 1.0.
            return gson.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (JsonParseException e) {
            LogUtils.w("not a json object: " + json);
            return null;
        }
    }

    public static String toString(Object object) {
        return gson.toJson(object);
    }
}
