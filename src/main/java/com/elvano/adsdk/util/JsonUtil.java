/*
 * Config helpers shared by the ad adapters. getEventData finds an event's settings in the SDK
 * config, getEventValue chooses the value to report for that event, and readFileToString loads an
 * asset file as one string.
 */
package com.elvano.adsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	
	/**
	 * Looks in "extr" first, then in the JSON text stored under "extr"."extend"; for example
	 * {"extr":{"extend":"{\"ad_pay\":{}}"}} finds "ad_pay" on the second step. Returns null for an
	 * empty eventId, a null jsonData, no "extr", or no match.
	 */
	public static JSONObject getEventData(String eventId,JSONObject jsonData){
		JSONObject eventData = null;
		if (TextUtils.isEmpty(eventId)) {
			AdLog.e("getEventData","eventId is null");
			return null;
		}
		if (jsonData == null) {
			AdLog.e("getEventData","jsonData is null");
			return null;
		}

		// 从jsonData拿到配置的扩展数据
		JSONObject jsonExtr = jsonData.optJSONObject("extr");
		if (jsonExtr != null) {
			eventData = jsonExtr.optJSONObject(eventId);
			if (eventData == null) {
				try {
					// "extend" holds JSON as a string, so it is parsed here; a parse error is
					// logged and leaves the result null.
					String strExtend = jsonExtr.optString("extend");
					if (!TextUtils.isEmpty(strExtend)) {
						JSONObject jsonExtend = new JSONObject(strExtend);
						if (jsonExtend != null) {
							eventData = jsonExtend.optJSONObject(eventId);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		return eventData;
	}
	
	
	public static String getEventValue(JSONObject eventData,Map<String, String> eventInfo){
		
		String eventValue = null;
		if (eventInfo != null) {
			eventValue = eventInfo.get("event_value");
		}
		
		// A non-empty caller value wins; otherwise optString gives the config value, or "" when it
		// is absent.
		if (TextUtils.isEmpty(eventValue) && eventData != null) {
			eventValue = eventData.optString("event_value");
		}
		
		return eventValue;
	}
	

	/**
	 * 从asset读取json
	 */
	public static String readFileToString(Context mContext,String fileName) {
		String jo = "";
		try {
			InputStream inStream = mContext.getAssets().open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
			String str = br.readLine();
			while (str != null) {
				// Lines are joined with no separator; after a read error, the text read so far is
				// returned.
				jo += str;
				str = br.readLine();
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removes line breaks and tabs; readLine has already dropped the line breaks. Spaces are
		// kept, as JSON string values may hold them.
		jo = jo.replace("\n", "").replace("\t", "").replace("\r", "");
		AdLog.d("JsonUtil","readFileToString jo="+jo);
		return jo;
	}

}
