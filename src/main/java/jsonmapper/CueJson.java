/*
 * Converts cue entries between JSON and AdUnit, one at a time or as arrays. The string and array
 * readers swallow parse errors. Unparseable text gives null, and failing elements are skipped, so
 * a list may come back shorter than its input.
 */
package jsonmapper;

import app.ads.AdUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CueJson {
    public List<AdUnit> fromString(String json) {
        if (json == null) {
            return null;
        }
        JSONArray jSONArray = null;
        try {
            jSONArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fromArray(jSONArray);
    }

    public List<AdUnit> fromArray(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        List<AdUnit> arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                // A failing element is skipped with its trace printed instead of aborting the
                // list.
                arrayList.add(fromJson(jSONArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public AdUnit fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        // A missing "begin" becomes an empty string, while a missing "text" or "cueType" becomes
        // null.
        String begin = jSONObject.optString("begin");
        // "end" is read but not passed to the cue
        String end = jSONObject.has("end") ? jSONObject.optString("end") : null;
        String text = jSONObject.optString("text", null);
        String cueType = jSONObject.optString("cueType", null);
        return new AdUnit(begin, text, cueType);
    }

    public JSONObject toJson(AdUnit adUnit) {
        if (adUnit == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // Keys come from name, subtitle, title and type. "begin" uses put and the rest use
            // putOpt, and in both cases a null value leaves the key absent.
            jSONObject.put("begin", adUnit.name);
            jSONObject.putOpt("end", adUnit.subtitle);
            jSONObject.putOpt("text", adUnit.title);
            jSONObject.putOpt("cueType", adUnit.type);
        } catch (JSONException e) {
            // Errors are printed, and the object built so far is returned.
            e.printStackTrace();
        }
        return jSONObject;
    }

    public JSONArray toJsonArray(List<AdUnit> list) {
        if (list == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (AdUnit adUnit : list) {
            jSONArray.put(toJson(adUnit));
        }
        return jSONArray;
    }
}
