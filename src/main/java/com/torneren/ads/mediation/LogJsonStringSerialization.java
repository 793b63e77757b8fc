/*
 * Converts SdkLog objects to and from JSON strings for log upload. serialize builds a flat object
 * with a nested error object. deserialize reads the fields back through parseSdkLog. The two are
 * not symmetric: serialize also writes ts and sk, and parsing ignores both.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.toolkit.JSONObjectExt;
import com.torneren.toolkit.JsonStringDeserialization;
import com.torneren.toolkit.JsonStringSerialization;

import org.json.JSONException;
import org.json.JSONObject;

public class LogJsonStringSerialization implements JsonStringSerialization<SdkLog>,
        JsonStringDeserialization<SdkLog> {

    /**
     * Missing numeric or boolean keys fall back to optInt's 0 and optBoolean's false. Error code
     * and text are set only when an error object is present; otherwise they keep the builder's
     * defaults.
     */
    private SdkLog parseSdkLog(JSONObject json) {
        SdkLog.Builder builder = new SdkLog.Builder()
                .sessionId(JSONObjectExt.optString(json, "id"))
                .providerId(json.optInt("provider_id"))
                .rtbProviderId(json.optInt("rtb_provider_id"))
                .waterfallIndex(json.optInt("waterfall_index"))
                .isClicked(json.optBoolean("clicked"))
                .isOK(json.optBoolean("ok"))
                .format(JSONObjectExt.optString(json, "format"))
                .zone(JSONObjectExt.optString(json, "zone"))
                .sessionTime(json.optInt("st"));

        JSONObject error = json.optJSONObject("error");
        if (error != null) {
            builder.errorCode(error.optInt("code"));
            builder.errorText(JSONObjectExt.optString(error, "text"));
        }
        return builder.build();
    }

    @Nullable
    @Override
    public SdkLog deserialize(@Nullable String logJsonString) {
        if (logJsonString == null){
            return null;
        }
        // Null input and malformed JSON both give null rather than throwing.
        try {
            return parseSdkLog(new JSONObject(logJsonString));
        } catch (JSONException e) {
            return null;
        }
    }

    @NonNull
    @Override
    public String serialize(@NonNull SdkLog log) {
        try {
            // The error object is attached to every serialized log, whether or not an error
            // occurred.
            JSONObject error = new JSONObject();
            JSONObject json = new JSONObject();
            error.put("code", log.getErrorCode());
            error.put("text", log.getErrorText());
            json.put("provider_id", log.getProviderId());
            // A zero or negative rtb id is left out, and parseSdkLog then reads it back as 0.
            if (log.getRtbProviderId() > 0) {
                json.put("rtb_provider_id", log.getRtbProviderId());
            }
            json.put("waterfall_index", log.getWaterfallIndex());
            // Only one of clicked and ok is written. A clicked log stores clicked true and omits
            // ok, so reading it back gives isOK false.
            if(log.isClicked()) {
                json.put("clicked", log.isClicked());
            } else {
                json.put("ok", log.isOK());
            }
            json.put("ts", log.getTimestamp());
            json.put("sk", log.getSk());
            json.put("format", log.getFormat());
            if (log.getZone() != null) {
                json.put("zone", log.getZone());
            }
            json.put("id", log.getSessionId());
            json.put("error", error);
            json.put("st", log.getSessionTime());
            return json.toString();
        } catch (JSONException e) {
            // Any JSONException yields the empty object string "{}".
            return new JSONObject().toString();
        }
    }
}
