/*
 * Converts bytes to lowercase hex, high nibble first, two characters per byte.
 */
package com.torneren.toolkit;

public class StringExt {

    public static String toHexString(byte[] buffer) {
        StringBuilder result = new StringBuilder();

        for(byte b : buffer) {
            for(int i = 0; i < 2; i++) {
                // The byte is promoted to int, and the 0x0F mask drops its sign bits. For byte
                // 0xAF, the steps give 10 then 15, which become "a" then "f".
                int c = (b >>> (4 * (1 - i))) & 0x0F;
                int ascii = c + ((0 <= c && c <= 9) ? 0x30 : (0x61 - 10));
                result.append((char)ascii);
            }
        }

        return result.toString();
    }
}
