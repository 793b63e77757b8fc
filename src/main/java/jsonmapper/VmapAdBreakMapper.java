/*
 * Parses an ad break entry into AdBreak2, taking either JSON text or an object.
 */
package jsonmapper;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdBreak2;

public class VmapAdBreakMapper {
    public AdBreak2 parseAdBreakFromString(String adBreakJson) throws JSONException {
        return parseAdBreak(new JSONObject(adBreakJson));
    }

    public AdBreak2 parseAdBreak(JSONObject adBreakJson) throws JSONException {
        // id and item are optional and become null when absent, but breakid and timeoffset are
        // required: getString throws JSONException if either is missing.
        String id = adBreakJson.optString("id", null);
        Integer item = adBreakJson.has("item") ? Integer.valueOf(adBreakJson.getInt("item")) : null;
        String breakId = adBreakJson.getString("breakid");
        String offset = adBreakJson.getString("timeoffset");
        return new AdBreak2(id, item, breakId, offset);
    }
}
