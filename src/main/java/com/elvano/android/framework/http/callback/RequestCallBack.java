package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/**
 * Result of an asynchronous request, called on the main thread. T is the type the body is read
 * as (a JSON object type, or String for the raw text).
 */
public abstract class RequestCallBack<T> {

    /**
     * Null until the first result; set on the main thread just before onSuccess or onFailure.
     */
    private String requestUrl;

    public abstract void onSuccess(T response);

    public abstract void onFailure(HttpException error, String msg);

    /**
     * Called once by HttpHandler.cancel; does nothing unless overridden.
     */
    public void onCancelled() {
    }

    /**
     * The URL that answered, or the last one that failed.
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
