/*
 * Wraps BCoreHttp so callers send string parameter maps to one URL or a list of URLs and get the
 * reply as a JSONObject, either through an IHttpRequestJsonCallBack or as a return value.
 * Overloads without headers pass null headers, and single-URL sendSync wraps its URL in a
 * one-element array, so every request reaches one of three methods that map the method enum,
 * create a fresh BCoreHttp and parse the reply text. Reply text that org.json cannot parse becomes
 * an empty JSONObject, so callers get {} instead of an exception. The field keeps the BCoreHttp of
 * the latest asynchronous send so that cancelHttp can reach it.
 */
package com.selnovel.framework;

import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.bcore.base.BCoreHttp;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AthenaHttpApi {
	/**
	 * Mirrors each HttpRequest.HttpMethod constant and keeps it for toString and toHttpMethod,
	 * while the send methods below only tell GET apart from the rest.
	 */
	public static enum AthenaHttpMethod {

		GET(HttpRequest.HttpMethod.GET),
		POST(HttpRequest.HttpMethod.POST),
		PUT(HttpRequest.HttpMethod.PUT),

		HEAD(HttpRequest.HttpMethod.HEAD),

		MOVE(HttpRequest.HttpMethod.MOVE),

		COPY(HttpRequest.HttpMethod.COPY),

		DELETE(HttpRequest.HttpMethod.DELETE),

		OPTIONS(HttpRequest.HttpMethod.OPTIONS),

		TRACE(HttpRequest.HttpMethod.TRACE),

		CONNECT(HttpRequest.HttpMethod.CONNECT);

		private HttpRequest.HttpMethod method;

		/**
		 * Every constant above passes an HttpRequest.HttpMethod value, so the cast succeeds for
		 * each of them.
		 */
		private AthenaHttpMethod(Object method) {

			this.method = (HttpRequest.HttpMethod) method;
		}

		@Override
		public String toString() {
			return method.toString();
		}

		public HttpRequest.HttpMethod toHttpMethod() {
			return method;
		}
	}

	/**
	 * Replaced on every asynchronous send, so with two requests in flight only the later one can
	 * be cancelled; sendSync uses its own local variable and never sets this field.
	 */
	private BCoreHttp mBcoreHttp;

	public void send(AthenaHttpMethod method, String url,
			Map<String, String> params, IHttpRequestJsonCallBack callBack) {
		this.send(method, url, null, params, callBack);
	}

	public void send(AthenaHttpMethod method, String[] urls,
			Map<String, String> params, IHttpRequestJsonCallBack callBack) {
		this.send(method, urls, null, params, callBack);
	}

	public JSONObject sendSync(AthenaHttpMethod method, String url,
			Map<String, String> params) {
		return this.sendSync(method, url, null, params);
	}

	public JSONObject sendSync(AthenaHttpMethod method, String[] urls,
			Map<String, String> params) {
		return this.sendSync(method, urls, null, params);
	}

	public void send(AthenaHttpMethod method, String url,
			Map<String, String> headers, Map<String, String> params,
			final IHttpRequestJsonCallBack callBack) {

		BCoreHttp.BCoreHttpMethod bcoreMethd;
		// Only GET keeps its method; PUT, DELETE, any other constant and null are all sent as
		// POST.
		if (method != null && method.equals(AthenaHttpMethod.GET)) {
			bcoreMethd = BCoreHttp.BCoreHttpMethod.GET;
		} else {
			bcoreMethd = BCoreHttp.BCoreHttpMethod.POST;
		}

		mBcoreHttp = new BCoreHttp();
		mBcoreHttp.send(bcoreMethd, url, headers, params,
				new BCoreHttp.BCoreHttpListener() {

					@Override
					public void onResult(String result) {
						JSONObject json;
						try {
							// A reply that is not a JSON object, such as plain text, falls through
							// to an empty object, so the callback gets {} rather than no call.
							json = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
							json = new JSONObject();
						}

						callBack.callBack(json);
					}
				});
	}

	public void send(AthenaHttpMethod method, String[] urls,
			final Map<String, String> headers, Map<String, String> params,
			final IHttpRequestJsonCallBack callBack) {

		BCoreHttp.BCoreHttpMethod bcoreMethd;
		if (method != null && method.equals(AthenaHttpMethod.GET)) {
			bcoreMethd = BCoreHttp.BCoreHttpMethod.GET;
		} else {
			bcoreMethd = BCoreHttp.BCoreHttpMethod.POST;
		}

		mBcoreHttp = new BCoreHttp();
		mBcoreHttp.send(bcoreMethd, urls, headers, params,
				new BCoreHttp.BCoreHttpListener() {

					@Override
					public void onResult(String result) {
						JSONObject json;
						try {
							json = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
							json = new JSONObject();
						}

						callBack.callBack(json);
					}
				});
	}

	public JSONObject sendSync(AthenaHttpMethod method, String url,
			Map<String, String> headers, Map<String, String> params) {
		// Wrapping the URL as a one-element array lets single-URL and multi-URL calls share the
		// parsing below.
		return sendSync(method, new String[] { url }, headers, params);
	}

	public JSONObject sendSync(AthenaHttpMethod method, String[] urls,
			Map<String, String> headers, Map<String, String> params) {
		BCoreHttp.BCoreHttpMethod bcoreMethd;
		if (method != null && method.equals(AthenaHttpMethod.GET)) {
			bcoreMethd = BCoreHttp.BCoreHttpMethod.GET;
		} else {
			bcoreMethd = BCoreHttp.BCoreHttpMethod.POST;
		}

		// This local shadows the field, so cancelHttp has no effect on synchronous calls.
		BCoreHttp mBcoreHttp = new BCoreHttp();
		String ret = mBcoreHttp.sendSync(bcoreMethd, urls, headers, params);

		JSONObject json;
		try {
			json = new JSONObject(ret);
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}

		return json;

	}

	public void cancelHttp() {
		if (mBcoreHttp != null) {
			mBcoreHttp.cancelHttp();
		}
	}
}
