package com.selnovel.framework.util;

import android.util.Log;

import com.elvano.bcore.utils.EncryptUtils;

/**
 * The channels' string helpers; each hands on to the bcore utility that does the work.
 */
public class StringUtil {

    /**
     * Same result as EncryptUtils.MD5 for the same text.
     */
    public static String MD5(String text) {
        return EncryptUtils.MD5(text);
    }

    public static String toBase64fromString(String text) {
        return EncryptUtils.toBase64fromString(text);
    }

    /**
     * Log.getStackTraceString gives an empty string for a null exception.
     */
    public static String getStackMsg(Exception e) {
        return Log.getStackTraceString(e);
    }
}
