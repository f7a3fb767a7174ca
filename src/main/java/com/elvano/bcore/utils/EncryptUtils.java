package com.elvano.bcore.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.elvano.android.framework.crypt.Md5;

import java.nio.charset.StandardCharsets;

public class EncryptUtils {

    /**
     * 32 lower-case hex digits of the UTF-8 text.
     */
    public static String MD5(String text) {
        return Md5.getMD5(text);
    }

    /**
     * Plain Base64 of the UTF-8 text; null or empty gives "".
     */
    public static String toBase64fromString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Encoded on one line, without line breaks.
        return com.elvano.android.framework.crypt.Base64.encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Plain Base64 decode to UTF-8 text; null, empty or text that is not Base64 gives "".
     */
    public static String deBase64fromString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // DEFAULT accepts line breaks in the input; bytes that are not valid UTF-8 decode to
            // replacement characters.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
