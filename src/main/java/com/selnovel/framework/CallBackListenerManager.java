/*
 * Singleton that relays init, login, logout, pay, exit and other-function results to
 * PlatformCallbackHandler, passing every argument in the same order and returning its boolean
 * unchanged. It keeps no state of its own, so the handler decides what the returned flag means.
 */
package com.selnovel.framework;

import com.selnovel.bcore.platform.PlatformCallbackHandler;

public class CallBackListenerManager {

	private static class InstanceImpl {
		private static final CallBackListenerManager mInstance = new CallBackListenerManager();
	}

	private CallBackListenerManager() {
	}

	public static CallBackListenerManager getInstance() {
		return InstanceImpl.mInstance;
	}

	public boolean callPlatformInitResult(String msg, int code) {

		return PlatformCallbackHandler.getInstance().callPlatformInitResult(
				msg, code);
	}

	public boolean callLoginResult(String msg, String sign, int code) {
		return PlatformCallbackHandler.getInstance().callLoginResult(msg, sign,
				code);
	}

	public boolean callLogoutResult(String msg, int code, int data) {
		return PlatformCallbackHandler.getInstance().callLogoutResult(msg,
				code, data);
	}

	public boolean callPayResult(String msg, int code) {
		return PlatformCallbackHandler.getInstance().callPayResult(msg, code);
	}

	public boolean callExitGameResult(String msg, int code) {
		return PlatformCallbackHandler.getInstance().callExitGameResult(msg,
				code);
	}

	/**
	 * The function argument goes first, ahead of msg and code, matching the handler's parameter
	 * order.
	 */
	public boolean callOtherFunctionResult(String function, String msg, int code) {
		return PlatformCallbackHandler.getInstance().callOtherFunctionResult(
				function, msg, code);
	}
}
