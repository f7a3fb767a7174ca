/*
 * Exposes the plugin SDK configuration in this package by passing both lookups, the SDK id and the
 * string map by plugin name, to the same-named SdkConfig singleton in com.selnovel.framework.data.
 * Its results come back unchanged.
 */
package com.selnovel.operator.framework.data;

import java.util.Map;

public class SdkConfig {
	private SdkConfig() {}

	public static SdkConfig getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final SdkConfig mInstance = new SdkConfig();
	}

	/**
	 * @param jarName sdk加载的插件
	 * @return sdk
	 */
	public String getSdkIdByName(String jarName) {
		return com.selnovel.framework.data.SdkConfig.getInstance().getSdkIdByName(jarName);
	}

	/**
	 * @param jarName sdk加载的插件
	 * @return string map
	 */
	public Map<String, String> getMapByName(String jarName) {
		return com.selnovel.framework.data.SdkConfig.getInstance().getMapByName(jarName);
	}
}
