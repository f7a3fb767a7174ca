/*
 * Relays an operator payment result, given by payment name and result id, to
 * PlatformCallbackHandler and returns its boolean answer unchanged; it holds no state of its own.
 */
package com.selnovel.operator.framework;

import com.selnovel.bcore.platform.PlatformCallbackHandler;

public class CallBackListenerManager {
	private CallBackListenerManager() {}

	public static CallBackListenerManager getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final CallBackListenerManager mInstance = new CallBackListenerManager();
	}

	public boolean callPayResult(String payName, int resultId) {
		return PlatformCallbackHandler.getInstance().callOperatorPayResult(payName, resultId);
	}
}
