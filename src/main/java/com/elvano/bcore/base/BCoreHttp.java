/*
 * Sends GET or POST requests through HttpUtils with optional headers, fallback URLs and an MD5
 * request signature, and reduces responses and failures to a JSON string. Every send overload
 * funnels into the array-based variant, which builds a RequestParams via generateParams. Async
 * results reach a BCoreHttpListener, and sync results are returned to the caller. Failures and
 * empty responses become a JSON object with status and msg fields holding BCoreCode values. The
 * handler of the latest async request is kept so cancelHttp can stop it, and the static mTimeout
 * must be set before construction to take effect.
 */
package com.elvano.bcore.base;

import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BCoreHttp {

	/**
	 * Holds only the most recent async send; each send overwrites it, so cancelHttp can reach just
	 * that one request.
	 */
	private HttpHandler<JSONObject> mHandler;
	private HttpUtils mHttpUtils;

	public enum BCoreHttpMethod {
		GET(HttpRequest.HttpMethod.GET),
		POST(HttpRequest.HttpMethod.POST);

		private HttpRequest.HttpMethod method;

		/**
		 * The parameter is typed Object and then cast, so each constant must pass an
		 * HttpRequest.HttpMethod or enum initialization fails with ClassCastException.
		 */
		BCoreHttpMethod(Object method) {
			this.method = (HttpRequest.HttpMethod) method;
		}

		@Override
		public String toString() {
			return method.toString();
		}

		public HttpRequest.HttpMethod toHttpMethod() {
			return this.method;
		}
	}

	public interface BCoreHttpListener {
		void onResult(String result);
	}

	/**
	 * A timeout in milliseconds, shared by all instances and read only in the constructor. Values
	 * under 5000 are raised to 5000 in the static field itself, so setting 3000 and then
	 * constructing leaves mTimeout at 5000.
	 */
	public static int mTimeout = 5 * 1000;
	/**
	 * When params contain a sign_key entry, its value serves as the signing secret. The request
	 * carries a sign parameter in its place.
	 */
	public static final String SIGN = "sign";
    public static final String SIGN_KEY = "sign_key";

	public BCoreHttp() {

		if (mTimeout < 5 * 1000) {
			mTimeout = 5 * 1000;
		}
		mHttpUtils = new HttpUtils(mTimeout);
	}

	public void send(BCoreHttpMethod method, String url,
					 Map<String, String> params, BCoreHttpListener callBack) {
		send(method, url, null, params, callBack);
	}

	public void send(BCoreHttpMethod method, String[] urls,
					 Map<String, String> params, BCoreHttpListener callBack) {
		send(method, urls, null, params, callBack);
	}

	public void send(BCoreHttpMethod method, String url,
					 Map<String, String> headers, Map<String, String> params,
					 final BCoreHttpListener callBack) {
		String [] urls = {url};
		send(method, urls, headers, params, callBack);
	}
	
	/**
	 * urls must be non-null. urls[0] is the target and each later entry becomes a retry URL, with
	 * the retry count set to urls.length - 1; for example, three URLs give two retries.
	 */
	public void send(BCoreHttpMethod method, String[] urls,
					 Map<String, String> headers, Map<String, String> params,
					 final BCoreHttpListener callBack) {
		BCoreLog.i("send");
		final RequestParams requestParam = generateParams(method, urls, headers, params);
		String url = (urls != null && urls.length > 0 && urls[0] != null) ? urls[0] : null;
		final String sendUrl = url;
		BCoreLog.v(url + requestParam);
		mHttpUtils.configRetryTimes(urls.length - 1);
		mHandler = mHttpUtils.send(method.toHttpMethod(), url, requestParam, new RequestCallBack<JSONObject>() {
			@Override
			public void onCancelled() {
				super.onCancelled();
			}

            @Override
            public void onSuccess(JSONObject response) {
                // Both outcomes record getRequestUrl() in BCoreUrls as the last URL before the
                // listener runs.
                BCoreLog.i("send success url: " + getRequestUrl());
                BCoreUrls.getInstance().setLastUrl(getRequestUrl());
                // A null body is replaced by an object with status BCORE_HTTP_DATA_EMPTY, so the
                // listener always receives a JSON string on success.
                if (response == null) {
                    BCoreLog.d("response=null");
                    response = new JSONObject();
                    response.put("status", BCoreCode.BCORE_HTTP_DATA_EMPTY);
                    response.put("msg", "send success, but response is empty");
                }
                BCoreLog.v(response.toJSONString());
                if (callBack != null) {
                    callBack.onResult(response.toJSONString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
				BCoreLog.w("send failed: " + getRequestUrl() + ", " + msg);
				BCoreLog.w("exception: " + Log.getStackTraceString(error));
				BCoreLog.w(sendUrl + requestParam);
				BCoreUrls.getInstance().setLastUrl(getRequestUrl());
				
				// The failure object carries BCORE_HTTP_FAILURE. onCancelled does not call the
				// listener, so a cancelled request delivers no result.
				JSONObject obj = new JSONObject();
				obj.put("status", BCoreCode.BCORE_HTTP_FAILURE);
				obj.put("msg", msg + ", " + sendUrl + ", " + requestParam);// 失败时添加url参数
				BCoreLog.d(obj.toString());
				if (callBack != null) {
					callBack.onResult(obj.toJSONString());
				}
            }
        });
	}

	public String sendSync(BCoreHttpMethod method, String url,
						   Map<String, String> params) {
		return sendSync(method, url, null, params);
	}

	public String sendSync(BCoreHttpMethod method, String[] urls,
						   Map<String, String> params) {
		return sendSync(method, urls, null, params);
	}

	public String sendSync(BCoreHttpMethod method, String url,
						   Map<String, String> headers, Map<String, String> params) {
		String [] urls = {url};
		return sendSync(method, urls, headers, params);
	}

	/**
	 * Returns the response as a string. An HttpException is printed and swallowed, so a failed
	 * request and an empty body both return status BCORE_HTTP_DATA_EMPTY.
	 */
	public String sendSync(BCoreHttpMethod method, String[] urls,
			Map<String, String> headers, Map<String, String> params) {
		BCoreLog.i("sendSync");
		RequestParams requestParam = generateParams(method, urls, headers,
				params);
		String url = (urls != null && urls.length > 0 && urls[0] != null) ? urls[0]
				: null;
		BCoreLog.v(url + requestParam);
		JSONObject json = null;
		mHttpUtils.configRetryTimes(urls.length - 1);
		try {
			json = mHttpUtils.sendSync(method.toHttpMethod(), url, requestParam,
					JSONObject.class);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		if(json == null){
			json = new JSONObject();
			json.put("status", BCoreCode.BCORE_HTTP_DATA_EMPTY);
			json.put("msg", "sendSync response is empty");
		}
		BCoreLog.v(json.toString());
		return json.toJSONString();
	}

	/**
	 * Cancels only the handler stored by the latest send and then clears it, so a second call does
	 * nothing.
	 */
	public void cancelHttp() {
		BCoreLog.i("cancelHttp");
		if (mHandler != null) {
			mHandler.cancel();
			mHandler = null;
		}
	}

	/**
	 * Maps the extra URLs to retry URLs, the headers to request headers, and the params to query
	 * parameters for GET or body parameters for POST. When params is null or empty, no parameters
	 * are added.
	 */
	private RequestParams generateParams(BCoreHttpMethod method,
			String[] urls, Map<String, String> headers,
			Map<String, String> params) {
		RequestParams request = new RequestParams();
		if (urls != null && urls.length > 1) {
			for (int i = 1, count = urls.length; i < count; i++) {
				request.addRetryUrl(urls[i]);
			}
		}
		if (headers != null && !headers.isEmpty()) {
			for (Map.Entry<String, String> i : headers.entrySet()) {
				request.addHeader(i.getKey(), i.getValue());
			}
		}
		if (params != null && !params.isEmpty()) {
			if (method.equals(BCoreHttpMethod.GET)) {
				for (Map.Entry<String, String> i : params.entrySet()) {
					// When iteration reaches the sign_key entry, a sign parameter computed from
					// the whole map is added in its place, so the secret itself is not sent as a
					// parameter.
					if(SIGN_KEY.equals(i.getKey())){
						request.addQueryStringParameter(SIGN, signParams(params));
					}else{
						request.addQueryStringParameter(i.getKey(), i.getValue());
					}
				}
			} else if (method.equals(BCoreHttpMethod.POST)) {
				for (Map.Entry<String, String> i : params.entrySet()) {
					if(SIGN_KEY.equals(i.getKey())){
						request.addBodyParameter(SIGN, signParams(params));
					}else{
						request.addBodyParameter(i.getKey(), i.getValue());
					}
				}
			}
		}
		return request;
	}

	
	/**
	 * 根据参数生成MD5加密
	 */
	private String signParams(Map<String, String> paramMap) {
		
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paramMap.entrySet());
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {  
		    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {  
		        return (o1.getKey()).toString().compareTo(o2.getKey());  
		    }  
		});
		// Sorts the entries by key with String.compareTo, so upper-case keys come first. It then
		// joins key=value pairs with &, skipping sign_key, and hashes the result with the secret
		// appended: {b=2, a=1, sign_key=k} gives the MD5 of a=1&b=2k. If sign_key is the only
		// entry, the string stays empty and an empty sign is returned.
		String paramStr = "";
		for(int i = 0 ; i < infoIds.size(); i++){
			if(SIGN_KEY.equals(infoIds.get(i).getKey())){continue;}
			if(TextUtils.isEmpty(paramStr)){
				paramStr += String.format("%s=%s", infoIds.get(i).getKey(),infoIds.get(i).getValue());
			}else{
				paramStr += String.format("&%s=%s", infoIds.get(i).getKey(),infoIds.get(i).getValue());
			}
		}
		if(!TextUtils.isEmpty(paramStr)){
			paramStr = EncryptUtils.MD5(paramStr + paramMap.get(SIGN_KEY));
		}
		return paramStr;
	}

}
