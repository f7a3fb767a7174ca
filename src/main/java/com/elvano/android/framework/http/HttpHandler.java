package com.elvano.android.framework.http;

import com.elvano.android.framework.http.callback.RequestCallBack;

/**
 * The running request of HttpUtils.send. After cancel the callback gets onCancelled and no
 * result.
 */
public class HttpHandler<T> {

    private final RequestCallBack<T> callBack;
    /**
     * Volatile: cancel may run on any thread, while the check runs on the main thread.
     */
    private volatile boolean cancelled;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        // Only the first cancel calls onCancelled; later calls do nothing.
        if (!cancelled) {
            cancelled = true;
            if (callBack != null) {
                callBack.onCancelled();
            }
        }
    }
}
