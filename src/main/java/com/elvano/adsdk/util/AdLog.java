/*
 * Writes debug and error messages to Android Log under the shared prefix plus the caller's tag,
 * while isShowLog is true.
 */
package com.elvano.adsdk.util;

import android.util.Log;

public class AdLog {
	public static boolean isShowLog = true; // 控制Log开关

	public static final String TAG = "CommAdSDKOver: ";

	public static void d(String tag, String msg) {
		if (isShowLog)
			Log.d(TAG + tag, msg + "");
	}

	public static void e(String tag, String msg) {
		if (isShowLog)
			Log.e(TAG + tag, msg + "");
	}
}
