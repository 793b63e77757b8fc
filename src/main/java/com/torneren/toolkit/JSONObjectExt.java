/*
 * Reads numbers and strings from a possibly null JSONObject without throwing. Numeric reads fall
 * back to a default when the object is null, the key is missing or its value is JSON null. The
 * two-argument forms pass 0.0, 0 and an empty string as defaults.
 */
package com.torneren.toolkit;

import org.json.JSONObject;

public class JSONObjectExt {

    public static double optDouble(final JSONObject jsonObject,
                                   final String key) {
        return optDouble(jsonObject, key, 0.0);
    }

    public static int optInt(final JSONObject jsonObject,
                             final String key) {
        return optInt(jsonObject, key, 0);
    }

    public static String optString(final JSONObject jsonObject,
                                   final String key) {
        return optString(jsonObject, key, "");
    }

    public static double optDouble(final JSONObject jsonObject,
                                   final String key,
                                   final double defValue) {
        if (jsonObject == null) {
            return defValue;
        }
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // gives defValue.
        if (jsonObject.isNull(key)) {
            return defValue;
        }
        // A present value that can't be read as a number, such as "abc", also yields defValue.
        return jsonObject.optDouble(key, defValue);
    }

    public static int optInt(final JSONObject jsonObject,
                             final String key,
                             final int defValue) {
        if (jsonObject == null) {
            return defValue;
        }
        if (jsonObject.isNull(key)) {
            return defValue;
        }
        return jsonObject.optInt(key, defValue);
    }

    public static String optString(final JSONObject jsonObject,
                                   final String key,
                                   final String defValue) {
        // Unlike the numeric forms, a null object, missing key or JSON null value returns null
        // rather than defValue. optString(obj, key) therefore gives null, not an empty string, for
        // a missing key.
        if (jsonObject == null) {
            return null;
        }
        if (jsonObject.isNull(key)) {
            return null;
        }
        // Here the key holds a non-null value, which optString returns as text, so 5 becomes "5".
        return jsonObject.optString(key, defValue);
    }
}
