/*
 * Reads and writes booleans and ints in the private "push_preferences" file, opened through the
 * given context on every call.
 */
package com.elvano.pushUtils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push library's own preferences.
 */
public class PreferenceTools {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and disk in the background, so a following get already sees
        // the value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The stored int, or 0 when none is stored.
     */
    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        // Same apply write as saveBoolean; a later getInt for this key returns value instead of 0.
        preferences(context).edit().putInt(key, value).apply();
    }
}
