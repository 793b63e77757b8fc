/*
 * Turns a JSON text into a BaseResponse carrying its "status" field, returning null instead of
 * throwing when the text is null, is not valid JSON, or lacks that field.
 */
package com.torneren.ads.base;

import androidx.annotation.Nullable;

import com.torneren.toolkit.JsonStringDeserialization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deserialises an string (in json format) to create the base response
 *
 * @see BaseResponse
 */
public class ResponseJsonStringDeserialization implements JsonStringDeserialization<BaseResponse> {
    private static final String STATUS = "status";

    @Nullable
    @Override
    public BaseResponse deserialize(@Nullable final String jsonString) {
        if (jsonString == null)
            return null;
        else {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // getString throws when the key is missing, so such a body yields null, which
                // executeRequest reports as an empty-response error.
                final String status = jsonObject.getString(STATUS);
                return new BaseResponse(status);
            } catch (JSONException ignored) {
                return null;
            }
        }
    }
}
