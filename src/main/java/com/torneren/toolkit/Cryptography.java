/*
 * Computes SHA-1 digests as lowercase hex text. The hash is taken over the UTF-8 bytes of a string
 * or of a long's decimal form. A successful hash is always 40 characters.
 */
package com.torneren.toolkit;

import java.security.MessageDigest;

public class Cryptography {

    public static String signSha1(long time) {
        // A time of 42 is hashed as the two-character string "42".
        return signSha1(String.valueOf(time));
    }

    public static String signSha1(String message) {
        String hash = "";

        try {
            hash = StringExt.toHexString(
                MessageDigest.getInstance("SHA-1").digest(message.getBytes("UTF-8"))
            );
        } catch (Throwable e) {
            // On any failure an empty hash is returned.
        }

        return hash;
    }
}
