/*
 * Holds the push module's appid, appkey and gameid as given at construction, with the listener
 * that results for the game go to; every field is final and only read back.
 */
package com.elvano.push.bcore.config;

/**
 * The push module's settings from its config entry, and where results for the game go.
 */
public class YZRequestConfig {

    /**
     * Takes the name of the function reporting and its result as a JSON string.
     */
    public interface Listener {
        void onResult(String funcName, String json);
    }

    private final String appid;
    private final String appkey;
    private final String gameid;
    private final Listener listener;

    public YZRequestConfig(String appid, String appkey, String gameid, Listener listener) {
        this.appid = appid;
        this.appkey = appkey;
        this.gameid = gameid;
        this.listener = listener;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getGameid() {
        return gameid;
    }

    public Listener getListener() {
        return listener;
    }
}
