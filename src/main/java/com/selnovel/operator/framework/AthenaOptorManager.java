/*
 * Forwards Application lifecycle events to the AthenaHandler singleton, with one method per event,
 * so the host Application only has to call this one manager. It keeps no state of its own. Each
 * method passes its call straight through, and the calls arrive in the order the Application
 * receives its callbacks.
 */
package com.selnovel.operator.framework;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.openapi.AthenaHandler;

public class AthenaOptorManager {
	private AthenaOptorManager() {}

	public static AthenaOptorManager getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final AthenaOptorManager mInstance = new AthenaOptorManager();
	}

	/**
	 * 此函数请在Application onCreate时进行使用
	 *
	 * @param app
	 */
	public void applicationOnCreate(Application app) {
		AthenaHandler.getInstance().appOnCreate(app);
	}

	/**
	 * 此函数称在Application onConfigurationChanged时进行使用
	 *
	 * newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		AthenaHandler.getInstance().appOnConfigurationChanged(newConfig);
	}

	/**
	 * 此函数请在Application attachBaseContext时进行使用
	 *
	 * @param app
	 */
	public void attachBaseContext(Application app, Context base) {
		AthenaHandler.getInstance().attachBaseContext(app, base);
	}

	/**
	 * 此函数请在Application onLowMemory时进行使用
	 *
	 */
	public void onLowMemory() {
		AthenaHandler.getInstance().appOnLowMemory();
	}
}
