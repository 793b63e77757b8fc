package jsonmapper;

import admodel.Creative;
import admodel.ResourceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsonutil.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CreativeParser {
    /**
     * Returns null if click, resource, height or width is missing or of the wrong type, or if one
     * creativeview entry fails to read.
     */
    public static Creative parse(JSONObject jSONObject) {
        Creative creative = null;
        try {
            String string = jSONObject.getString("click");
            String string2 = jSONObject.getString("resource");
            ResourceType resourceType = JsonUtils.readResourceType(jSONObject);
            int i = jSONObject.getInt("height");
            int i2 = jSONObject.getInt("width");
            List emptyList;
            if (jSONObject.has("creativeview")) {
                emptyList = new ArrayList();
                JSONArray jSONArray = jSONObject.getJSONArray("creativeview");
                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                    emptyList.add(jSONArray.getString(i3));
                }
            } else {
                // With no creativeview key the list is empty and shared, not null.
                emptyList = Collections.emptyList();
            }
            creative = new Creative(string, i, i2, string2, resourceType, emptyList);
        } catch (JSONException e) {
            // a missing required field yields no creative
        }
        return creative;
    }
}
