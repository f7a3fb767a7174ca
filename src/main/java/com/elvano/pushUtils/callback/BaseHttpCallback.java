package com.elvano.pushUtils.callback;

import com.squareup.okhttp.Request;

/**
 * Callbacks for OkhttpHelper: a hook before sending, a failure hook, and a typed success hook.
 */
public  abstract  class BaseHttpCallback<T> {

    //在请求之前回调
    public abstract void onBeforeRequest(Request request);

    //请求失败回调
    public abstract void onRequestFailed(Exception e);

    public abstract void onSuccess(T response);

}
