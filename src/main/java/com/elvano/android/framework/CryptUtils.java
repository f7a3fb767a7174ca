/*
 * Encodes raw bytes as standard Base64 text on a single line, through the framework's encoder.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.crypt.Base64;

public class CryptUtils {

    public static String base64Encode(byte[] data) {
        return Base64.encode(data);
    }
}
