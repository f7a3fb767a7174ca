/*
 * Passes text to the framework's Md5.getMD5 and returns its result unchanged.
 */
package com.elvano.pushUtils.utils;

import com.elvano.android.framework.crypt.Md5;

public class EncryptionUtils {

    public static String getMD5(String text) {
        return Md5.getMD5(text);
    }
}
