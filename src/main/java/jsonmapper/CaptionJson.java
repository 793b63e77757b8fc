/*
 * Converts caption tracks between JSON and Caption, building through Caption.b_2. List reading is
 * lenient. parseTracks falls back between two input shapes, and fromArray skips elements that fail
 * while printing their traces. As a result, a list can come back shorter than its input.
 */
package jsonmapper;

import captions.CaptionKind;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptionJson {
    // accepts either an object holding a "tracks" array or a bare array
    public List<Caption> parseTracks(String json) {
        JSONArray jSONArray = null;
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(json);
            jSONArray = jSONObject.optJSONArray("tracks");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array fallback runs only when the text is not an object at all. Example: "[{...}]"
        // fails as an object and then parses as an array. "{}" parses as an object without
        // "tracks", so null is returned without trying the array form. Text that neither form
        // accepts also gives null.
        if (jSONObject == null) {
            try {
                jSONArray = new JSONArray(json);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return fromArray(jSONArray);
    }

    public List<Caption> fromArray(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        List<Caption> arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                // A failing element is skipped, so the result can be shorter than the input.
                arrayList.add(fromJson(jSONArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public JSONArray toJsonArray(List<Caption> list) {
        if (list == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (Caption caption : list) {
            jSONArray.put(toJson(caption));
        }
        return jSONArray;
    }

    public Caption fromString(String json) throws JSONException {
        return fromJson(new JSONObject(json));
    }

    public Caption fromJson(JSONObject jSONObject) throws JSONException {
        String optString;
        // "id" wins over "file" when both are present; with neither, the builder receives a null
        // file.
        String file = jSONObject.optString("id", null);
        if (file == null) {
            file = jSONObject.optString("file", null);
        }
        CaptionKind kind = null;
        if (jSONObject.has("kind")) {
            // Upper-casing with Locale.US keeps the match independent of the device locale. A kind
            // not named in CaptionKind leaves kind null instead of letting valueOf throw.
            optString = jSONObject.getString("kind").toUpperCase(Locale.US);
            for (CaptionKind value : CaptionKind.values()) {
                if (value.name().equals(optString)) {
                    kind = CaptionKind.valueOf(optString);
                    break;
                }
            }
        }
        optString = jSONObject.optString("label", null);
        boolean isDefault = jSONObject.optBoolean("default", false);
        return new Caption.b_2().f(file).h(kind).i(optString).g(isDefault).c();
    }

    public JSONObject toJson(Caption caption) {
        JSONObject jSONObject = new JSONObject();
        try {
            // The value goes under "file", which fromJson reads back through its fallback, since
            // no "id" is written.
            jSONObject.putOpt("file", caption.e());
            // A caption with a null kind is written without a kind key.
            jSONObject.putOpt("kind", caption.f() != null ? caption.f().toString().toLowerCase(Locale.US) : null);
            jSONObject.putOpt("label", caption.g());
            jSONObject.putOpt("default", caption.h());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }
}
