/*
 * Forwards caller-supplied event maps to AnalysisSDK through a singleton that can be switched off.
 * report() reads event_id and event_label and drops the event if either is empty or the switch is
 * off. Otherwise it collects desc, stack and extra from the same map and passes all five strings
 * to reportEvent. getDeviceInfo returns AnalysisSDK's device info for the activity that
 * StatsModule currently holds.
 */
package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/**
 * 外部统计
 */
public class StatsExternal {

	//是否打开统计
	private boolean open = true;

	/**
	 * Holder class: the JVM initializes it, and so creates the single instance, only when
	 * getInstance first touches it.
	 */
	private static class InstanceImpl {
		static final StatsExternal mInstance = new StatsExternal();
	}

	private StatsExternal() {
	}

	public static StatsExternal getInstance() {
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
	 * 获取设备信息
	 * @param data
	 * @return
	 */
	public String getDeviceInfo(Map<String, Object> data) {
		// Delegates to AnalysisSDK using the activity held by StatsModule at call time.
		return AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
	}

	/**
	 * 上报
	 * @param data
	 *     event_id   : 事件id
     *     event_label: 事件标签
     *     desc       : 事件描述
     *     stack      : 错误堆栈, 可缺省
     *     extra      : 扩展信息, 可缺省
	 */
	public void report(Map<String, Object> data) {
		BCoreLog.d("report");
		// When reporting is off, nothing is read from data and nothing reaches AnalysisSDK.
		if (!open) {
			BCoreLog.d("report closed");
			return;
		}

		// 打印
		BCoreLog.v("" + data);

		// 事件id
		String eventId = StringUtil.toString(data.get("event_id"));
		// 事件标签
		String eventLabel = StringUtil.toString(data.get("event_label"));
		BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);

		// 事件id为空
		if (TextUtils.isEmpty(eventId)) {
			BCoreLog.w("report eventId is empty, please check");
			return;
		}

		// 事件标签为空
		if (TextUtils.isEmpty(eventLabel)) {
			BCoreLog.w("report eventLabel is empty, please check");
			return;
		}

		// 事件描述
		String desc = "";
		// 错误堆栈
		String stack = "";
		// 扩展信息
		String extra = "";

		if (data != null) {
			// The loop re-scans the map so the optional fields stay "" when absent. The id and
			// label keys are skipped because they were read above. Any other key is only logged,
			// never reported. Example: {event_id:1, event_label:a, level:3} sends desc, stack and
			// extra as "" and logs level.
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				String key = entry.getKey();
				if ("event_id".equals(key) || "event_label".equals(key)) {
					continue;
				} else if ("desc".equals(key)) {
					desc = StringUtil.toString(entry.getValue());
				} else if ("stack".equals(key)) {
					stack = StringUtil.toString(entry.getValue());
				} else if ("extra".equals(key)) {
					extra = StringUtil.toString(entry.getValue());
				} else {
					BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
				}
			}
		}

		// 打印数据
		BCoreLog.v("data: " + desc + ", " + stack + ", " + extra);

		// 上报
		AnalysisSDK.getInstance().reportEvent(eventId, eventLabel, desc, stack, extra);

		BCoreLog.i("report end");
	}

}
