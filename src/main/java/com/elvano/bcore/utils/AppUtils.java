/*
 * Builds app and device descriptors and caches them in static fields for the life of the process.
 * getChannelId reads the first line of the yz_cps asset and falls back to "0". getDeviceData and
 * getCollectingData assemble JSON strings from DeviceUtil, ConfigVersion and BCoreModuleManager
 * values, and getCollectingData also embeds the channel id. Each no-argument overload uses
 * BCoreModuleManager's activity. Each getter returns its cache unchanged once it is set, or when
 * the context is null. readFileToString joins an asset's lines without separators.
 */
package com.elvano.bcore.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.config.ConfigVersion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * app基本信息
 */
public class AppUtils {

	/**
	 * Channel id cache; both a read line and the "0" fallback are non-empty, so after one call
	 * with a non-null context the asset is never read again.
	 */
	private static String mChannelId = "";
	/**
	 * Device JSON cache; null until getDeviceData first runs with a non-null context.
	 */
	private static String mDeviceInfo;
	/**
	 * Collection JSON cache; null until getCollectingData first runs with a non-null context.
	 */
	private static String mCollectionInfo;

	public AppUtils() {
	}

	/**
	 * 获取渠道ID
	 */
	public static String getChannelId() {
		return getChannelId(BCoreModuleManager.getInstance().getActivity());
	}

	public static String getChannelId(Context context) {
		BCoreLog.d("getChannelId");

		// With a null context the current cache is returned as is, which is "" before any read.
		if (!TextUtils.isEmpty(mChannelId) || context == null) {
			return mChannelId;
		}

		try {
			InputStreamReader isr = new InputStreamReader(context.getAssets().open("yz_cps"));
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the asset is used as the channel id.
			mChannelId = br.readLine();
			BCoreLog.d("channelId: " + mChannelId);

			if (TextUtils.isEmpty(mChannelId)) {
				BCoreLog.e("yz_cps is empty:" + mChannelId);
				mChannelId = "0";
			}

			br.close();
			isr.close();
		} catch (Exception e) {
			mChannelId = "0";
		}

		BCoreLog.d("getChannelId end: " + mChannelId);

		return mChannelId;
	}

	public static String readFileToString(Context context, String key) {
		BCoreLog.d("read file: " + key);

		StringBuffer sb = new StringBuffer();
		try {
			InputStream inStream = context.getAssets().open(key);
			BufferedReader br = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
			// Lines are appended with no separator, so a file holding "a" and "b" on two lines
			// yields "ab".
			sb.append(StringUtil.toString(br.readLine())); //第一行
			// ready() ends the loop once no buffered input remains. On a read failure the text
			// gathered so far is still returned.
			while (br.ready()) {
				String text = br.readLine();
				if(null == text) {
					text = "";
				}
				sb.append(text);
			}

			br.close();
			inStream.close();
		} catch (IOException e) {
			BCoreLog.w("read config " + key + " IOException");
		} catch (Exception e) {
			BCoreLog.w("read config " + key + " Exception: " + e.getMessage());
		}

		BCoreLog.v("read file result: " + sb.toString());
		return sb.toString();
	}

	/**
	 * 获取设备信息
	 * @return
	 */
	public static String getDeviceData() {
		return getDeviceData(BCoreModuleManager.getInstance().getActivity());
	}

	/**
	 * 获取设备信息
	 * @param context
	 * @return
	 */
	public static String getDeviceData(Context context) {
		BCoreLog.d("getDeviceData");
		// Computed once: later calls return the cached string even if the network or the versions
		// change.
		if (!TextUtils.isEmpty(mDeviceInfo) || context == null) {
			return mDeviceInfo;
		}

		JSONObject json = new JSONObject();
		json.put("device_id", DeviceUtil.getDeviceId(context));
		json.put("sdk_version", BCoreModuleManager.getInstance().getSdkVersion());
		json.put("login_version", ConfigVersion.getInstance().getThirdLoginVersion());
		json.put("pay_version", ConfigVersion.getInstance().getThirdPayVersion());
		json.put("plugin_version", ConfigVersion.getInstance().getPluginVersion());
		json.put("framework_version", ConfigVersion.getInstance().getFrameVersion());
		// DeviceUtil.getPhoneNumber returns "-1", so this field never varies.
		json.put("mobile", DeviceUtil.getPhoneNumber(context));
		json.put("os", "android");
		json.put("osversion", Build.VERSION.RELEASE);
		json.put("screen_resolution", DeviceUtil.getResolution(context));
		json.put("network", DeviceUtil.getNetworkType(context));
		json.put("network_operators", DeviceUtil.getNetOperator(context));
		json.put("phone_model", DeviceUtil.getModel());

		mDeviceInfo = json.toString();
		BCoreLog.d("getDeviceData end");
		BCoreLog.v(mDeviceInfo);

		return mDeviceInfo;
	}

	/**
	 * 用于收集信息
	 * @return
	 */
	public static String getCollectingData() {
		return getCollectingData(BCoreModuleManager.getInstance().getActivity());
	}

	/**
	 * 用于收集信息
	 * @param context
	 * @return
	 */
	public static String getCollectingData(Context context) {
		BCoreLog.d("getCollectingData");
		if (!TextUtils.isEmpty(mCollectionInfo) || context == null) {
			return mCollectionInfo;
		}

		JSONObject json = new JSONObject();
		json.put("idfa", DeviceUtil.getDeviceIdImei(context));
		// The channel id goes through the no-argument overload, so it uses BCoreModuleManager's
		// activity rather than the context passed here.
		json.put("idfv", AppUtils.getChannelId());
		json.put("device_name", DeviceUtil.getDivaceName());
		json.put("device_type", DeviceUtil.getModel());
		json.put("os_version", DeviceUtil.getAndroidVerion());
		json.put("bundle_id", context.getPackageName());
		json.put("operator", DeviceUtil.getNetOperator(context));
		json.put("language", DeviceUtil.getLanguage());
		json.put("network", DeviceUtil.getNetworkType(context));

		mCollectionInfo = json.toJSONString();
		BCoreLog.d("getCollectingData end");
		BCoreLog.v(mCollectionInfo);

		return mCollectionInfo;
	}

}
