package com.selnovel.framework;

import org.json.JSONObject;

/**
 * Receives the server's answer; an answer that is not JSON arrives as an empty object.
 */
public interface IHttpRequestJsonCallBack {
    /**
     * Check keys before using them, since an answer that is not JSON arrives as an empty object.
     */
    void callBack(JSONObject json);
}
