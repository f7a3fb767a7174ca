/*
 * Sends every message to Android's Log at its named level under the one tag "push", so all push
 * logs filter together.
 */
package com.elvano.pushUtils.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "push";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
