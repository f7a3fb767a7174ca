/*
 * Singleton facade that hands device data, the log switch, the current Activity and a single-mode
 * flag to bcore helpers; its lifecycle hooks accept calls but do nothing.
 */
package com.selnovel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;

public class AthenaManager {

	/**
	 * Holder class: the instance is built the first time getInstance runs, and JVM class
	 * initialization makes that creation happen once.
	 */
	private static class InstanceImpl {
		private static final AthenaManager mInstance = new AthenaManager();
	}

	private AthenaManager() {

	}

	public static AthenaManager getInstance() {
		return InstanceImpl.mInstance;
	}

	public void attachBaseContext(Context base) {
	}

	public void applicationOnCreate(Context context) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Returns true when the platform is not pure single, the inverse of isPureSingle.
	 */
	public boolean getSingleType() {
		return !PlatformHandler.getInstance().isPureSingle();
	}

	public void onLowMemory() {
	}

	public String getDeviceData() {
		return AppUtils.getDeviceData();
	}

	public void isOpenLog(boolean type) {
		BCoreLog.setOpenLog(type);
	}

	public Activity getActivity() {
		return PlatformModule.getInstance().getActivity();
	}
}
