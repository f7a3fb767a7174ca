/*
 * Runs HTTP requests over HttpURLConnection, either on a new worker thread with the result posted
 * to a callback on the main looper, or blocking the caller. Both paths go through execute, which
 * tries the given URL and then the params' retry URLs. Each attempt sends the request, requires a
 * 2xx status, reads the body as UTF-8 text and parses it to the wanted type. The timeout and retry
 * count set on the instance apply to every request it sends, and a body that fails to parse counts
 * as a failed attempt and is retried too.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HTTP client of the SDK. A failed request is tried again on the retry URLs of its params, up to
 * the configured number of retries; the body is read as the type the caller asks for.
 */
public class HttpUtils {

    /**
     * Milliseconds, applied to both the connect timeout and the read timeout of each attempt.
     */
    private final int timeout;
    /**
     * Extra attempts after the first; 0 by default, so a request is tried once unless
     * configRetryTimes raises it.
     */
    private int retryTimes;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils(int timeoutMs) {
        this.timeout = timeoutMs;
    }

    public void configRetryTimes(int retryTimes) {
        // Negative counts clamp to 0, which keeps at least one attempt, so execute always has an
        // error to throw when every attempt fails.
        this.retryTimes = Math.max(0, retryTimes);
    }

    /**
     * Sends off the main thread and calls back on the main thread.
     */
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
                                   final RequestParams params, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        // Read on the caller's thread from the callback's class; see responseType.
        final Type type = responseType(callBack);
        // A new thread for each call; requests are neither queued nor limited in number.
        new Thread("HttpUtils") {
            @Override
            public void run() {
                // A one-element array, so execute can record each URL it tries and the posted
                // runnable can read the last one.
                final String[] lastUrl = new String[1];
                Object result = null;
                HttpException error = null;
                try {
                    result = execute(method, url, params, type, lastUrl);
                } catch (HttpException e) {
                    error = e;
                }
                final Object response = result;
                final HttpException failure = error;
                mainHandler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        // A cancel that lands before this runnable drops the result, so neither
                        // onSuccess nor onFailure follows onCancelled, though the request itself
                        // ran to the end.
                        if (handler.isCancelled() || callBack == null) {
                            return;
                        }
                        callBack.setRequestUrl(lastUrl[0]);
                        if (failure == null) {
                            callBack.onSuccess((T) response);
                        } else {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        }.start();
        return handler;
    }

    @SuppressWarnings("unchecked")
    public <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Class<T> clazz)
            throws HttpException {
        // Runs every attempt on the calling thread and blocks it; passing String.class returns the
        // raw body.
        return (T) execute(method, url, params, clazz, new String[1]);
    }

    private Object execute(HttpRequest.HttpMethod method, String url, RequestParams params, Type type,
                           String[] lastUrl) throws HttpException {
        // A null params acts as an empty one: no headers, query, body or retry URLs.
        if (params == null) {
            params = new RequestParams();
        }
        List<String> retryUrls = params.getRetryUrls();
        HttpException error = null;
        // retryTimes + 1 attempts in all: attempt k > 0 uses retry URL k-1, staying on the last
        // one once they run out, or url again when there are none. E.g. retryTimes 3 with retry
        // URLs [A, B] tries url, A, B, B.
        for (int attempt = 0; attempt <= retryTimes; attempt++) {
            String target = url;
            if (attempt > 0 && !retryUrls.isEmpty()) {
                target = retryUrls.get(Math.min(attempt - 1, retryUrls.size() - 1));
            }
            // Written before the attempt, so after a failure it names the URL that failed.
            lastUrl[0] = target;
            try {
                return parse(request(method, target, params), type);
            } catch (HttpException e) {
                error = e;
            }
        }
        // Only the last attempt's error reaches the caller; earlier ones are dropped.
        throw error;
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        if (url == null) {
            throw new HttpException("url is null");
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params.buildUrl(url)).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            // Caller headers go first, so the Content-Type set below replaces any caller
            // Content-Type when a POST body is sent.
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            String body = params.buildBody();
            // Body params are sent only with POST; other methods ignore them.
            if (body != null && method == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Anything outside 200..299 fails the attempt, e.g. 201 passes while 404 and 500 fail.
            if (code < 200 || code >= 300) {
                throw new HttpException("http status " + code + " from " + url);
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            // Timeouts, malformed URLs and other IOExceptions become HttpException with the URL in
            // the message.
            throw new HttpException(e.toString() + " from " + url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    private static Object parse(String body, Type type) throws HttpException {
        if (type == String.class) {
            return body;
        }
        try {
            return JSON.parseObject(body, type);
        } catch (RuntimeException e) {
            throw new HttpException("response is not json: " + body, e);
        }
    }

    private static Type responseType(RequestCallBack<?> callBack) {
        // Takes the first type argument of the callback class's direct superclass: for new
        // RequestCallBack<User>() {} that is User. A null callback, or a superclass without type
        // arguments, gives String.class and so the raw body.
        Type type = callBack == null ? null : callBack.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
