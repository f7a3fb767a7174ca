/*
 * Reports Google AdWords conversions for configured events. init keeps the activity and the parsed
 * SDK config, and reads a default conversion id from its "extr" object. track finds the event's
 * settings through JsonUtil.getEventData, resolves a conversion id via getConversionId, and sends
 * the conversion with the event's label, value and repeatable flag. track reads state that init
 * sets, so init must run first; the lifecycle callbacks do nothing.
 */
package com.elvano.adsdk.google;

import android.app.Activity;
import android.text.TextUtils;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谷歌广告投放SDK
 */
public class GoogleImplAd extends AdvertTemplate {

	private static String TAG = GoogleImplAd.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static GoogleImplAd googleImplAd;

	public static GoogleImplAd getInstance() {
		if (googleImplAd == null) {
			googleImplAd = new GoogleImplAd();
		}
		return googleImplAd;
	}

	private Activity act;
	private JSONObject jsonData;
	private String conversionid;

	@Override
	public void init(Activity context, String adSdkInfo) {
		act = context;
		if (!TextUtils.isEmpty(adSdkInfo)) {
			try {
				jsonData = new JSONObject(adSdkInfo);
				JSONObject jsonExtr = jsonData.optJSONObject("extr");
				// Fallback id that getConversionId returns when the caller supplies none.
				conversionid = jsonExtr.optString("conversionid");

				AdLog.d(TAG, "GoogleImplAd init success");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void track(String jsonEventId, Map<String, String> eventInfo) {
		String eventId = jsonEventId;
		JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);
		if (eventData == null) {
			return;
		}

		String mConversionId = getConversionId(eventInfo);
		if (TextUtils.isEmpty(mConversionId)) {
			AdLog.e(TAG, "conversionid is null");
			return;
		}
		String label = eventData.optString("label");
		// 是否重复计费
		boolean isrepeatable = eventData.optBoolean("isrepeatable");
		// An event configured without a label is skipped without sending or logging anything.
		if (!TextUtils.isEmpty(label)) {
			// 获取eventValue如果为空的话就取默认值
			String eventValue = JsonUtil.getEventValue(eventData, eventInfo);
			AdWordsConversionReporter.reportWithConversionId(act.getApplicationContext(), mConversionId, label, eventValue, isrepeatable);
			AdLog.d(TAG, "eventId:" + eventId + "; label:" + label + "; mConversionId:" + mConversionId + "; isrepeatable:" + isrepeatable
					+ "; eventValue:" + eventValue);
		}
	}

	/**
	 * A per-call "conversionid2" in eventInfo overrides the configured id: {"conversionid2":"A"}
	 * gives "A", and a map without that key gives the configured id. A null map throws inside the
	 * try, so the catch also returns the configured id. An empty "conversionid2" is returned as
	 * is, and track then rejects it.
	 */
	private String getConversionId(Map<String, String> eventInfo) {
		String cid = null;

		try {
			// 获取传进来的conversionid
			cid = eventInfo.get("conversionid2");

			if (cid == null) {
				// 取配置文件内的conversionid
				cid = conversionid;
			}
		} catch (Exception e) {
			cid = conversionid;
			AdLog.e(TAG, "conversionid2 is null,cid = " + cid);
		}
		return cid;

	}

}
