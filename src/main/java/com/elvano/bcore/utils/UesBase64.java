/*
 * Encodes raw bytes as standard Base64 text on a single line, through the framework's encoder.
 */
package com.elvano.bcore.utils;

public class UesBase64 {

    public static String encode(byte[] data) {
        return com.elvano.android.framework.crypt.Base64.encode(data);
    }
}
