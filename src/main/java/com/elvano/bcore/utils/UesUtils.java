package com.elvano.bcore.utils;

import com.elvano.bcore.base.BCoreLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the SDK's public key.
 */
public class UesUtils {

    /**
     * The X.509 RSA public key in Base64, or null when it cannot be read.
     */
    public static PublicKey getPublicKeyFromBase64String(String key) {
        try {
            // DEFAULT accepts line breaks in the key text; invalid Base64 or a non-RSA key gives
            // null, logged.
            byte[] encoded = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            BCoreLog.w("public key invalid: " + e);
            return null;
        }
    }

    /**
     * Encrypts length bytes of data from offset as one RSA/ECB/PKCS1Padding block.
     */
    public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey key) throws Exception {
        // A single block: with PKCS#1 v1.5 padding, length may be at most the key size in bytes
        // minus 11, e.g. 117 for a 1024-bit key, and longer input throws. The output is always one
        // key size long.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data, offset, length);
    }
}
