/*
 * Singleton around one OkHttpClient that sends GET or form-encoded POST requests asynchronously
 * and converts the reply into the callback's type parameter. get and post parse the JSON with
 * Gson, and getImage decodes a Bitmap. Each call runs onBeforeRequest on the calling thread,
 * enqueues the request, retries transport failures while a shared attempt counter stays within
 * maxTryCount, and posts onSuccess or onRequestFailed to the main thread. The counter is a single
 * instance field used by all requests, and it is reset to 0 only when a final success or failure
 * is delivered.
 */
package com.elvano.pushUtils.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.elvano.pushUtils.callback.BaseHttpCallback;
import com.elvano.pushUtils.exception.HttpException;
import com.elvano.pushUtils.utils.GsonUtils;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.YZUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkhttpHelper {

    /**
     * Timeouts are in seconds, and writes get a longer limit than connects and reads.
     */
    private static final int CONNECT_TIMEOUT = 10;

    private static final int READ_TIMEOUT = 10;

    private static final int WRITE_TIMEOUT = 30;

    /**
     * These values select how onResponse parses the body.
     */
    private static final int STRING_TYPE = 1;

    private static final int IMAGE_TYPE = 2;

    /**
     * These codes are checked in onResponse, but every non-successful code ends in onRequestFailed
     * with a null exception.
     */
    private static final int TOKEN_MISSING = 401;
    private static final int TOKEN_ERROR = 402;
    private static final int TOKEN_EXPIRE = 403;

    private static OkhttpHelper mInstance;

    private OkHttpClient mHttpClient;

    private enum HttpMethodType {
        GET, POST
    }

    /**
     * Bound to the main looper, so result callbacks run on the UI thread rather than on OkHttp's
     * worker thread.
     */
    private Handler mHandler;

    /**
     * This counts retries after the first attempt, so with the default of 3 a request may be sent
     * up to four times.
     */
    private int maxTryCount = 3;

    private int tryCount;


    private OkhttpHelper() {
        mHttpClient = new OkHttpClient();
        //设置超时时间
        mHttpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        mHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        mHttpClient.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized OkhttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkhttpHelper();
        }
        return mInstance;
    }

    /**
     * Changes only the connect timeout; the read and write timeouts keep their values.
     */
    public void setTimeOut(int time) {
        mHttpClient.setConnectTimeout(time, TimeUnit.SECONDS);
    }

    /**
     * 自动将返回的data转为bitmap
     *
     * @param url
     * @param param
     * @param callback
     * @param <T>
     */
    public <T> void getImage(String url, Map<String, Object> param, BaseHttpCallback<T> callback) {
        Request request = buildGetRequest(url, param);
        request(request, callback, IMAGE_TYPE);
    }

    public <T> void getImage(String url, BaseHttpCallback<T> callback) {
        getImage(url, null, callback);
    }

    /**
     * 自动将返回的data转为指定对象
     *
     * @param url
     * @param param
     * @param callback
     * @param <T>
     */
    public <T> void get(String url, Map<String, Object> param, BaseHttpCallback<T> callback) {
        Request request = buildGetRequest(url, param);
        request(request, callback, STRING_TYPE);
    }

    public <T> void get(String url, BaseHttpCallback<T> callback) {
        get(url, null, callback);
    }


    public <T> void post(String url, Map<String, Object> param, BaseHttpCallback<T> callback) {
        Request request = buildPostRequest(url, param);
        request(request, callback, STRING_TYPE);
    }

    private Request buildPostRequest(String url, Map<String, Object> params) {
        return buildRequest(url, HttpMethodType.POST, params);
    }

    private Request buildGetRequest(String url, Map<String, Object> param) {
        return buildRequest(url, HttpMethodType.GET, param);
    }

    /**
     * GET appends the params to the URL. POST sends them as a form body and leaves the URL as
     * given.
     */
    private Request buildRequest(String url, HttpMethodType methodType, Map<String, Object> params) {
        Request.Builder builder = new Request.Builder().url(url);
        if (methodType == HttpMethodType.POST) {
            LogUtils.d("http post url:" + url + "    params:" + params);
            RequestBody body = builderFormData(params);
            builder.post(body);
        } else if (methodType == HttpMethodType.GET) {
            String fullUrl = buildUrlParams(url, params);
            LogUtils.d("http get url:" + fullUrl);
            builder.url(fullUrl);
            builder.get();
        }
        return builder.build();
    }

    private RequestBody builderFormData(Map<String, Object> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are sent as empty strings.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }
        return builder.build();
    }

    /**
     * Appends key=value pairs, each value URL-encoded; a null map still adds a trailing "?" or "&".
     */
    private String buildUrlParams(String url, Map<String, Object> param) {
        Map<String, Object> map;
        if (param == null) {
            map = new HashMap<String, Object>(1);
        } else {
            map = param;
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : Uri.encode(entry.getValue().toString()));
            sb.append("&");
        }
        String s = sb.toString();
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }

        if (url.indexOf("?") > 0) {
            url = url + "&" + s;
        } else {
            url = url + "?" + s;
        }
        return url;
    }

    public void setMaxTryCount(int maxTryCount) {
        this.maxTryCount = maxTryCount;
    }

    @SuppressWarnings("unchecked")
    private <T> void request(final Request request, final BaseHttpCallback<T> callback, final int type) {
        callback.onBeforeRequest(request);
        // The counter is raised before each enqueue, including retries, which re-enter here. With
        // maxTryCount 3, the failures at counts 1, 2 and 3 retry, and the failure at count 4
        // reports onRequestFailed.
        tryCount++;
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (tryCount <= maxTryCount) {
                    LogUtils.e("requestFailed and try again");
                    // A retry runs onBeforeRequest again, this time on OkHttp's callback thread.
                    OkhttpHelper.this.request(request, callback, type);
                } else {
                    LogUtils.e("requestFailed");
                    callbackRequestFailed(callback, e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The target class comes from YZUtils.getGenericsType on the callback object
                    // and is used for both the Gson parse and the Bitmap check.
                    Class<T> clazz = YZUtils.getGenericsType(callback);
                    LogUtils.d("class type:" + clazz);
                    switch (type) {
                        case STRING_TYPE:
                            String resultStr = response.body().string();
                            T t = GsonUtils.toBean(resultStr, clazz);
                            callbackSuccess(callback, t);
                            break;
                        case IMAGE_TYPE:
                            if (clazz.getName().equals(Bitmap.class.getName())) {
                                byte[] bytes = response.body().bytes();
                                T tBitmap = (T) BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                callbackSuccess(callback, tBitmap);
                            } else {
                                throw new HttpException("func getImage'T should be Bitmap,but is not!");
                            }
                            break;
                    }
                } else {
                    // The unread body is closed so OkHttp can release the connection.
                    response.body().close();
                    if (response.code() == TOKEN_ERROR || response.code() == TOKEN_EXPIRE || response.code() == TOKEN_MISSING) {
                        callbackRequestFailed(callback, null);
                    } else {
                        callbackRequestFailed(callback, null);
                    }
                }
            }
        });
    }

    private void callbackRequestFailed(final BaseHttpCallback callback, final Exception e) {
        // Resetting the counter here lets the next request count its attempts from zero.
        tryCount = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestFailed(e);
            }
        });
    }

    private <T> void callbackSuccess(final BaseHttpCallback<T> callback, final T t) {
        tryCount = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t);
            }
        });
    }
}
