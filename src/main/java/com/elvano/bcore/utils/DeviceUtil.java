/*
 * Reads device and network descriptors from Android system services and Build fields. Missing
 * values, absent services and denied permissions become fixed placeholders such as "0", "other" or
 * "NETWORK UNAVAILABLE" instead of exceptions. getDeviceId joins an identifier chosen by
 * BCoreUrls.isForeign with the Android ID into an underscore-separated string. The class holds no
 * state, so each call queries the system again.
 */
package com.elvano.bcore.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elvano.bcore.base.BCoreUrls;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备
 */
public class DeviceUtil {

	/**
	 * 获取设备ID
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		StringBuffer sb = new StringBuffer();

		// Foreign builds use the Build-derived UUID, others the IMEI; both paths end with
		// "_<androidId>_0". Example: no IMEI and Android ID abc gives "0_abc_0".
		if (BCoreUrls.getInstance().isForeign()) {
			sb.append(DeviceUtil.getUniquePsuedoID());
			sb.append("_");
		} else {
			// IMEI号 + AndroidID
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				// Without a telephony service the Android ID is never read.
				return "0_0_0";
			}

			// IMEI号
			String imei = "0";
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				Log.w("Tools", "获取IMEI号异常");
			} catch (Exception e) {
				Log.d("getDeviceId", Log.getStackTraceString(e));
			}
			// A null or empty IMEI, or a caught exception that left the default in place, all
			// yield "0".
			if (TextUtils.isEmpty(imei)) {
				imei = "0";
			}
			sb.append(imei);
			sb.append("_");
		}

		// AndroidID（Android系统ID）
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId)) {
			androidId = "0";
		}

		sb.append(androidId);
		sb.append("_0");

		return sb.toString();
	}

	/**
	 * 获取设备id(通过系统的imei)
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceIdImei(Context context) {

		// Same IMEI lookup and "0" fallbacks as getDeviceId, but returns the bare IMEI with no
		// suffix.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm == null) {
			return "0";
		} else {
			StringBuffer sb = new StringBuffer();

			// IMEI号
			String imei = "0";
			try { // 可能因为获取不到权限而出现异常
				imei = tm.getDeviceId();

			} catch (SecurityException se) {
				Log.w("DeviceUtil", "获取imei失败，可能是权限问题");

			} catch (Exception e) {
				Log.w("Tools", "获取imei失败：" + e.toString());

			}
			if (TextUtils.isEmpty(imei)) {
				imei = "0";
			}
			sb.append(imei);

			return sb.toString();
		}
	}

	/**
	 * 设备名称
	 *
	 * @return
	 */
	public static String getDivaceName() {
		return Build.MANUFACTURER; // 设备制造商
	}

	/**
	 * 获取系统版本
	 *
	 * @return
	 */
	public static String getAndroidVerion() {
		String release = Build.VERSION.RELEASE; // 系统版本
		if (TextUtils.isEmpty(release)) {
			return "1.0";
		} else {
			return release;
		}
	}

	/**
	 * 获取系统语言
	 *
	 * @return
	 */
	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	/**
	 * 设备联网类型
	 *
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		// This default is returned when the service is missing, permission is denied or no network
		// is connected.
		String network = "NETWORK UNAVAILABLE";

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return network;
		}

		NetworkInfo info = null;
		try {
			info = manager.getActiveNetworkInfo();
		} catch (SecurityException se) { // 这里和IMEI一样，也可能出现获取不到权限而异常的问题
			Log.w("Tools", "获取networkinfo失败，可能是权限问题");
		}

		if (info == null || !info.isConnected()) {
			return network;
		}
		// 1 is ConnectivityManager.TYPE_WIFI; for Wi-Fi the system's type name is returned
		// unchanged.
		if (1 == info.getType()) {
			return info.getTypeName();
		}
		if (ConnectivityManager.TYPE_MOBILE == info.getType()) {
			switch (info.getSubtype()) {

				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case 11: // TelephonyManager.NETWORK_TYPE_IDEN
					network = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case 14: // TelephonyManager.NETWORK_TYPE_EHRPD
					network = "3G";
					break;
				case 13: // TelephonyManager.NETWORK_TYPE_LTE
					network = "4G";
					break;
				default:
					// Unlisted subtypes fall back on the subtype name: TD-SCDMA, WCDMA or
					// CDMA2000, in any letter case, count as 3G, and anything else counts as WAP.
					String subTypeName = info.getSubtypeName();
					if ("TD-SCDMA".equalsIgnoreCase(subTypeName) || "WCDMA".equalsIgnoreCase(subTypeName) || "CDMA2000"
							.equalsIgnoreCase(subTypeName)
							) {
						network = "3G";
					} else {
						network = "WAP";
					}
					break;
			}
			return network;
		}
		// Connected types other than Wi-Fi and mobile, such as Ethernet, also return NETWORK
		// UNAVAILABLE.
		return network;
	}

	/**
	 * 获取手机运营商
	 *
	 * @param context
	 * @return
	 */
	public static String getNetOperator(Context context) {
		String netOperator = "other";

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return netOperator;
		}

		// A denied permission or another exception leaves "0", which matches no prefix below and
		// so yields "other".
		String imsi = "0";
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException se) {
			Log.w("Tools", "获取getSubscriberId失败，可能是权限问题");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(imsi)) { // imsi为空时不再判断运营商
			return netOperator;
		}
		//判断获取到的IMSI号前5位确定移动卡运营商
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			netOperator = "chinaMobile";
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
			netOperator = "chinaUnicom";
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
			netOperator = "chinaTelecom";
		} else if (imsi.startsWith("46020")) {
			netOperator = "chinaTietong";
		}

		// An IMSI matching none of the prefixes keeps "other"; e.g. one starting 46001 gives
		// chinaUnicom.
		return netOperator;
	}

	/**
	 * 不获取手机号，固定返回-1
	 *
	 * @param context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		return "-1";
	}

	/**
	 * 获取设备分辨率
	 *
	 * @param context
	 * @return
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// An Activity reports its window's default display metrics, and other contexts use
		// resource metrics. The result reads width*height, e.g. "1080*2340".
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		} else {
			dm = context.getResources().getDisplayMetrics();
		}
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 设备型号
	 *
	 * @return
	 */
	public static String getModel() {
		return Build.MODEL; // 手机型号
	}

	/**
	 * 获取唯一原生设备ID，部分设备获取的IMEI号可能是0
	 *
	 * @return
	 */
	public static String getUniquePsuedoID() {

		// "35" followed by seven digits, each the length of a Build string mod 10; e.g. a MODEL of
		// length 12 contributes 2.
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) +
				(Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT
				.length() % 10);

		String serial = null;
		try {
			// SERIAL is read by reflection. Any failure, a null value included, falls to the
			// catch, so the UUID then depends only on the Build lengths and the literal "serial".
			serial = Build.class.getField("SERIAL").get(null).toString();

			// Both halves come from hash codes of fixed strings, so the same Build fields and
			// serial always give the same ID.
			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

		} catch (Exception e) {
			serial = "serial";
		}

		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

	}
}
