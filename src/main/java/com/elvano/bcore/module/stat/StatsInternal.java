/*
 * Sends SDK-internal events to AnalysisSDK under one fixed label, which is kept Base64-encoded and
 * decoded on each report. report() is gated by the open switch. getParams then builds the extra
 * JSON, starting from the device info AnalysisSDK returns for StatsModule's activity and
 * overlaying the caller's params. The result goes to reportEvent together with eventId, desc and
 * stack.
 */
package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.Map;

/**
 * 统计
 */
public class StatsInternal {

	//是否打开统计
	private boolean open = true;

	/**
	 * Fixed event label, stored Base64-encoded and decoded by EncryptUtils every time report runs.
	 */
	private String eventLabel = "U3VwZXJTREs=";

	/**
	 * Holder class: the single instance is created on the first getInstance call.
	 */
	private static class InstanceImpl {
		static final StatsInternal mInstance = new StatsInternal();
	}

	private StatsInternal() {
	}

	public static StatsInternal getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * 是否打开统计
	 * @param open
	 */
	public void open(boolean open) {
		BCoreLog.i("open: " + open);
		this.open = open;
	}

	/**
	 * 上报
	 * @param eventId 事件id
	 * @param desc 事件描述
	 * @param stack 错误堆栈
	 * @param params 扩展
	 */
	public void report(String eventId, String desc, String stack, Map<String, String> params) {
		BCoreLog.d("report");
		// When switched off, no device info is fetched and no event is sent.
		if (!open) {
			BCoreLog.d("report closed");
			return;
		}

		BCoreLog.v(eventId + ", " + desc + ", " + stack + ", " + params);

		// 扩展参数
		String extra = getParams(params);
		// 上报
		AnalysisSDK.getInstance().reportEvent(eventId, EncryptUtils.deBase64fromString(eventLabel), desc, stack, extra);

		BCoreLog.d("internal customStats end");
	}

	//将扩展参数封装成json字符串
	private String getParams(Map<String, String> extra) {
		// Device info must parse as a JSON object; when it is empty the output holds only the
		// caller's params.
		String deviceInfo = AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
		JSONObject json;
		if (TextUtils.isEmpty(deviceInfo)) {
			json = new JSONObject();
		} else {
			json = JsonUtils.parseObject(deviceInfo);
		}

		BCoreLog.v("report extra: " + json.toString());

		if (extra != null) {
			for (Map.Entry<String, String> map : extra.entrySet()) {
				String key = map.getKey();
				String value = map.getValue();
				// Caller params are put after the device fields, so a key present in both keeps
				// the caller's value; e.g. params {network:wifi} replaces the device info's
				// network entry.
				json.put(key, value);
			}
		}

		return json.toJSONString();
	}

}
