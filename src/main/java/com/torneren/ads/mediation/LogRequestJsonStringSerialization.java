/*
 * Turns a LogRequest into a JSON array string. Each SdkLog is serialized with
 * LogJsonStringSerialization and then reparsed into a JSONObject element. An entry that fails to
 * reparse is dropped, and an empty list yields "[]".
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.toolkit.JsonStringSerialization;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogRequestJsonStringSerialization implements JsonStringSerialization<LogRequest> {

    @NonNull
    @Override
    public String serialize(@NonNull LogRequest logRequest) {
        JSONArray arr = new JSONArray();
        LogJsonStringSerialization logJsonStringSerialization = new LogJsonStringSerialization();
        for (SdkLog sdkLog : logRequest.getSdkLogs()) {
            String jsonString = logJsonStringSerialization.serialize(sdkLog);
            try {
                arr.put(new JSONObject(jsonString));
            } catch (Throwable ignore) {
            }
        }
        return arr.toString();
    }
}
