/*
 * Builds the JSON text sent to Unity for each callback, holding module name, method name and
 * result.
 */
package com.valrelix.unity;

import org.json.JSONException;
import org.json.JSONObject;

public class AthenaSDKUtils {

	public static String getCallBackJson(String moduleName,String methodName, String result){
		// Stays empty if a put throws.
		String s = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("modulename",moduleName);
			obj.put("methodname",methodName);
			obj.put("result",result);
			s = obj.toString();
		} catch (JSONException e) {
		}

		return s;
	}
	
}
