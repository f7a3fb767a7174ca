/*
 * Shows text as a long toast through runOnUiThread, so any thread can call it; on the UI thread it
 * shows at once.
 */
package com.selnovel.demo.platform.sdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {

    public static void show(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
