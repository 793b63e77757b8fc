/*
 * Converts external metadata between JSON and ExternalMetadata, singly or as lists. In every
 * public method, null input gives null output.
 */
package jsonmapper;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalMetadataJson {
    public List<ExternalMetadata> fromArray(JSONArray jSONArray) throws JSONException {
        if (jSONArray == null) {
            return null;
        }
        List arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            // Unlike the caption and cue readers, one bad element throws out of the whole list.
            arrayList.add(fromJson(jSONArray.getJSONObject(i)));
        }
        return arrayList;
    }

    public ExternalMetadata fromString(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        return fromJson(new JSONObject(json));
    }

    public ExternalMetadata fromJson(JSONObject jSONObject) throws JSONException {
        if (jSONObject == null) {
            return null;
        }
        // "id" and "startTime" are required and throw when missing, whereas an absent or
        // non-numeric "endTime" becomes NaN through optDouble rather than failing.
        return new ExternalMetadata(jSONObject.getInt("id"), jSONObject.getDouble("startTime"), jSONObject.optDouble("endTime"));
    }

    public JSONObject toJson(ExternalMetadata externalMetadata) {
        if (externalMetadata == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.putOpt("startTime", externalMetadata.e());
            jSONObject.putOpt("id", externalMetadata.d());
            jSONObject.putOpt("endTime", externalMetadata.c());
        } catch (JSONException e) {
            // The object is returned even after an error, holding whichever keys were written
            // before it.
            e.printStackTrace();
        }
        return jSONObject;
    }

    public JSONArray toJsonArray(List<ExternalMetadata> list) {
        if (list == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (ExternalMetadata metadata : list) {
            jSONArray.put(toJson(metadata));
        }
        return jSONArray;
    }
}
