/*
 * Picks a list of server hosts on first use from the config values sp_url_type and game_type, sets
 * BCoreHttp.mTimeout to match, and builds endpoint URLs as scheme plus host plus API path. Hosts
 * are kept as Base64 strings and decoded only when a list is selected. A sp_url_host config value
 * replaces the chosen list. Each list getter calls init first, and init does its work once.
 * setLastUrl separately remembers the base of the last order-id URL, from which the single Other,
 * Order and Notify URLs are built.
 */
package com.elvano.bcore.base;

import android.text.TextUtils;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.Random;

public class BCoreUrls {

    private static final String GAME_TYPE_ONLINE = "1";

    /**
     * sp_url_type "0" selects debug, "2" and "3" the two foreign lists, and "1" or any other value
     * the default branch.
     */
    private static final String URL_TYPE_DEBUG = "0";
    private static final String URL_TYPE_CHINA = "1";
    private static final String URL_TYPE_FOREIGN = "2";
    private static final String URL_TYPE_FOREIGN_TW = "3";

    public final String STRING_HTTP = "http://";
    public final String STRING_HTTPS = "https://";
    public final String CLIENT_VERIFY = "/Api/ClientVerify";
    public final String GET_ORDER_ID = "/Api/GetOrderId";
    public final String OTHER = "/Api/Other";
    public final String ORDER = "/Api/Order";
    public final String NOTIFY = "/Api/Notify/";

	private boolean isForeign = false;

    /**
     * Timeouts in milliseconds, written into BCoreHttp.mTimeout by init: 5000 for the default and
     * debug branches, 10000 for the foreign ones.
     */
    private static final int URL_TIMEOUT_DEFAULT = 5 * 1000;
    private static final int URL_TIMEOUT_FOREIGN = 10 * 1000;

    /**
     * 各个地区的正式服的域名有多个，随机轮询
     */
    private static final String[][] URLS_CHINA = {
            {
                    "c3VwZXJzZGsuc3VwZXJzZGsuY24=",
                    "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24="
            },
            {
                    "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=",
                    "c3VwZXJzZGsuc3VwZXJzZGsuY24="
            }
    };

    /**
     * Not chosen at random: row 0 serves sp_url_type "2" and row 1 type "3". Each row holds the
     * same two entries in opposite order.
     */
    private static final String[][] URLS_FOREIGN = {
            {
                    "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t",
                    "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t"
            },
            {
                    "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t",
                    "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t"
            }
    };

    /**
     * For the online game type one of these two rows is picked at random, as with the
     * default-branch table.
     */
    private static final String[][] URLS_DEBUG = {
            {
                    "cWFzdXBlcnNkay5zdXBlcnNkay5jbg==",
                    "cWFzdXBlcnNkay0yLnN1cGVyc2RrLmNu"
            },
            {
                    "cWFzdXBlcnNkay0yLnN1cGVyc2RrLmNu",
                    "cWFzdXBlcnNkay5zdXBlcnNkay5jbg==",
            }
    };

    /**
     * Single-entry lists used when game_type is anything other than "1".
     */
    private static final String[] URLS_CHINA_SINGLE = {
            "c3VwZXJzZGsuc3VwZXJzZGsuY24="
    };

    private static final String[] URLS_DEBUG_SINGLE = {
            "cWFzdXBlcnNkay5zdXBlcnNkay5jbg=="
    };

    /**
     * Decoded host list. Its null-or-empty state is what makes init do its work.
     */
    private String[] mURLS;

    /**
     * Base of the last order-id URL, null until setLastUrl stores a value.
     */
    private String mURL;

    private BCoreUrls() {

    }

    public synchronized static BCoreUrls getInstance() {
		return InstanceImpl.mInstance;
    }

	private static class InstanceImpl {

		private final static BCoreUrls mInstance = new BCoreUrls();
	}

	private void init() {
        // Once a non-empty list exists, init returns at once, so config values changed after first
        // use are not picked up.
        if (mURLS != null && mURLS.length > 0) {
            return ;
        }
        BCoreLog.i("init");
        String urlType = ConfigHandler.getInstance().getConfigInfo("sp_url_type", URL_TYPE_CHINA);
        String gameType = ConfigHandler.getInstance().getConfigInfo("game_type", GAME_TYPE_ONLINE);
        if (URL_TYPE_FOREIGN.equals(urlType)) {
            mURLS = decodeUrls(URLS_FOREIGN[0]);
            BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
        } else if (URL_TYPE_FOREIGN_TW.equals(urlType)) {
			mURLS = decodeUrls(URLS_FOREIGN[1]);
			BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
		} else if (URL_TYPE_DEBUG.equals(urlType)) {
            //debug 测试服，目前也是2个轮询
            if (GAME_TYPE_ONLINE.equals(gameType)) {
                Random random = new Random();
                // nextInt(2) yields 0 or 1. Index 1 takes the second row, which puts the other
                // host first in mURLS.
                int index = random.nextInt(2);
                mURLS = decodeUrls(URLS_DEBUG[index]);
            } else {
                // 单机类型
                mURLS = decodeUrls(URLS_DEBUG_SINGLE);
            }
            BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
			isForeign = false;
        } else {
            if (GAME_TYPE_ONLINE.equals(gameType)) {
                //轮询
                Random random = new Random();
                int index = random.nextInt(2);
                mURLS = decodeUrls(URLS_CHINA[index]);
            } else {
                mURLS = decodeUrls(URLS_CHINA_SINGLE);
            }
			isForeign = false;
            BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
        }
        // sp_url_host, when set, takes the place of the host list picked above.
        String host = ConfigHandler.getInstance().getConfigInfo("sp_url_host", "");
        // The override is used as given, without Base64 decoding, while the timeout and isForeign
        // chosen above stay in effect.
        if (!TextUtils.isEmpty(host)) {
            mURLS = new String[] {host};
        }
		BCoreLog.i("isForeign: " + isForeign);
        BCoreLog.v("urls: " + mURLS);
    }

	/**
	 * True only when sp_url_type was "2" or "3" at the first init.
	 */
	public boolean isForeign() {
		init();
		return isForeign;
	}

    public String[] getUrls() {
        init();
        return mURLS;
    }

    public String[] getLoginVerifyUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, CLIENT_VERIFY);
    }

    public String[] getOrderIDUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, GET_ORDER_ID);
    }

    public String[] getOtherUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, OTHER);
    }

    public String[] getOrderUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, ORDER);
    }

    public String[] getHttpUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, null);
    }

    public String[] getHttpsUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, null);
    }

    /**
     * Does not call init; returns null until setLastUrl has accepted a URL.
     */
    public String getlastUrl() {
        return mURL;
    }

    public void setLastUrl(String url) {
        if (url == null || !url.contains(GET_ORDER_ID)) {
            return;
        }

        int end = url.indexOf(GET_ORDER_ID);
        if (end > -1) {
            mURL = url.substring(0, end);
        }
    }

    public String getOtherUrl() {
        return TextUtils.isEmpty(mURL) ? null : mURL + OTHER;
    }

    public String getOrderUrl() {
        return TextUtils.isEmpty(mURL) ? null : mURL + ORDER;
    }

    public String getNotifyUrl() {
        return TextUtils.isEmpty(mURL) ? null : mURL + NOTIFY;
    }

    private String[] spliceUrls(String[] urls, String prefix, String suffix) {
        // A null prefix or suffix becomes "". urls must be non-null, since its length is read.
        prefix = prefix == null ? "" : prefix;
        suffix = suffix == null ? "" : suffix;
        int count = urls.length;
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = prefix + urls[i] + suffix;
        }
        return result;
    }

    private String[] decodeUrls(String[] urls) {
        String[] result;
        // Null input gives null. Otherwise each entry is passed through
        // EncryptUtils.deBase64fromString and kept at the same index.
        if (urls == null) {
            result = null;
        } else {
            int count = urls.length;
            result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = EncryptUtils.deBase64fromString(urls[i]);
            }
        }
        return result;
    }
}
