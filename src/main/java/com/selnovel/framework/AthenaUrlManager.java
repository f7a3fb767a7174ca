/*
 * Singleton that passes each URL lookup to BCoreUrls and returns the result unchanged; the plural
 * getters give String arrays that fit the String[] overloads of AthenaHttpApi.
 */
package com.selnovel.framework;

import com.elvano.bcore.base.BCoreUrls;

public class AthenaUrlManager {

	/**
	 * The holder class creates the instance on the first getInstance call, and the synchronized
	 * keyword adds a lock on every call on top of that.
	 */
	private static class InstanceImpl {
		private static final AthenaUrlManager mInstance = new AthenaUrlManager();
	}

	public static synchronized AthenaUrlManager getInstance() {
		return InstanceImpl.mInstance;
	}

	public String[] getLoginVerifyUrls() {
		return BCoreUrls.getInstance().getLoginVerifyUrls();
	}

	public String[] getOtherUrls() {
		return BCoreUrls.getInstance().getOtherUrls();
	}

	public String[] getOrderIDUrls() {
		return BCoreUrls.getInstance().getOrderIDUrls();
	}

	public String[] getOrderUrls() {
		return BCoreUrls.getInstance().getOrderUrls();
	}

	public String getOtherUrl() {
		return BCoreUrls.getInstance().getOtherUrl();
	}

	public String getOrderUrl() {
		return BCoreUrls.getInstance().getOrderUrl();
	}

	public String getNotifyUrl() {
		return BCoreUrls.getInstance().getNotifyUrl();
	}
}
