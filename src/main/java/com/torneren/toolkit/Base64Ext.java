/*
 * Base64-encodes a string's default-charset bytes as one line, without line breaks.
 */
package com.torneren.toolkit;

public class Base64Ext {

    public static String encode(String message) {
        return android.util.Base64.encodeToString(message.getBytes(), android.util.Base64.NO_WRAP);
    }
}
