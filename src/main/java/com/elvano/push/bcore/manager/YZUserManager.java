/*
 * Keeps the bound user id and push language in one eagerly created instance; both are volatile, so
 * a value set on one thread is seen by reads on others.
 */
package com.elvano.push.bcore.manager;

/**
 * The bound user and the language the game registered push with.
 */
public class YZUserManager {

    private static final YZUserManager mInstance = new YZUserManager();

    private volatile String userId;
    private volatile String lang;

    public static YZUserManager getInstance() {
        return mInstance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
