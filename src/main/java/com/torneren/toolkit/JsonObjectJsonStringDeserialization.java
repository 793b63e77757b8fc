/*
 * Parses a string into a JSONObject. It returns null for null input or for text that isn't a JSON
 * object, such as "[1]" or "abc".
 */
package com.torneren.toolkit;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectJsonStringDeserialization implements JsonStringDeserialization<JSONObject> {

    @Override
    public @Nullable JSONObject deserialize(@Nullable String input) {
        if (input == null) {
            return null;
        }
        try {
            return new JSONObject(input);
        } catch (JSONException e) {
            return null;
        }
    }
}
