package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * Base for pluggable modules. Subclasses must supply getModuleName, getModuleVersion and
 * callFunction; every lifecycle hook here only writes a debug log, so a subclass overrides just
 * the hooks it needs.
 */
public abstract class BCoreModule {

	protected Activity mActivity;

	protected OnModuleListener mModuleListener;

	/**
	 * A module counts as initialised only once init has stored a non-null listener. Calling init
	 * with a null listener leaves it reported as not initialised.
	 */
	public boolean isInit() {
		return mModuleListener != null;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public OnModuleListener getModuleListener() {
		return mModuleListener;
	}

	/**
	 * get the module name, unique identity
	 * 
	 * @return module name
	 */
	public abstract String getModuleName();
	
	/**
	 * BCoreModuleManager.getSdkVersion returns this value from the module whose name is
	 * "platform".
	 */
	public abstract String getModuleVersion();

	/**
	 * initialization single module
	 * 
	 * @param application application
	 * @param base context
	 * @param config config file info
	 */
	public void attachBaseContext(Application application, Context base, String config) {
		BCoreLog.d(getModuleName() + " module unimpl attachBaseContext");
	}

	/**
	 * initialization app
	 * 
	 * @param context context
	 */
	public void appOnCreate(Context context) {
		BCoreLog.d(getModuleName() + " module unimpl appOnCreate");
	}

	/**
	 * called when the application configuration changes.
	 * 
	 * @param newConfig newConfig
	 */
	public void appOnConfigurationChanged(Configuration newConfig) {
		BCoreLog.d(getModuleName() + " module unimpl appOnConfigurationChanged");
	}

	/**
	 * called when application memory is inadequate.
	 */
	public void appOnLowMemory() {
		BCoreLog.d(getModuleName() + " module unimpl appOnLowMemory");
	}

	/**
	 * init
	 * 
	 * @param activity activity
	 * @param params params
	 * @param listener listener
	 */
	public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
		BCoreLog.d(getModuleName() + " init");
		// An override of init that skips super leaves mActivity and mModuleListener unset, so
		// isInit stays false.
		mActivity = activity;
		mModuleListener = listener;
	}

	/**
	 * reset activity
	 * 
	 * @param activity activity
	 */
	public void resetActivity(Activity activity) {
		BCoreLog.d(getModuleName() + " resetActivity");
		// Only the activity is replaced here; the listener stored by init is kept.
		mActivity = activity;
	}

	/**
	 * Call the APIs supported by the module
	 * 
	 * @param funName fun name
	 * @param params params
	 */
	public abstract Object callFunction(String funName, Map<String,Object> params);

	public void onStart() {
		BCoreLog.d(getModuleName() + " module unimpl onStart");
	}

	public void onResume() {
		BCoreLog.d(getModuleName() + " module unimpl onResume");
	}

	public void onPause() {
		BCoreLog.d(getModuleName() + " module unimpl onPause");
	}

	public void onStop() {
		BCoreLog.d(getModuleName() + " module unimpl onStop");
	}

	public void onRestart() {
		BCoreLog.d(getModuleName() + " module unimpl onRestart");
	}

	public void onNewIntent(Intent intent) {
		BCoreLog.d(getModuleName() + " module no unimpl onNewIntent");
	}

	/**
	 * activity result
	 * 
	 * @param requestCode requestCode
	 * @param resultCode resultCode
	 * @param data data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.d(getModuleName() + " module unimpl onActivityResult");
	}

	public void onSaveInstanceState(Bundle outState) {
		BCoreLog.d(getModuleName() + " module unimpl onSaveInstanceState");
	}

	/**
	 * Called when the activity configuration changes. The most common
	 * scenario is: Switching between landscape and portrait
	 * 
	 * @param newConfig Configuration newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		BCoreLog.d(getModuleName() + " module unimpl onConfigurationChanged");
	}

	/**
	 * called when the activity is destroyed.
	 */
	public void onDestroy() {
		BCoreLog.d(getModuleName() + " module unimpl onDestroy");
	}
}
