/*
 * Builds a Creative from JSON, returning null instead of throwing when a required field is missing
 * or mistyped.
 */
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
    public static Creative parse(JSONObject jSONObject) {
        Creative creative = null;
        try {
            // click, resource, height and width are required; the first getter that fails jumps to
            // the catch and leaves creative null.
            String click = jSONObject.getString("click");
            String resource = jSONObject.getString("resource");
            ResourceType resourceType = JsonUtils.readResourceType(jSONObject);
            int height = jSONObject.getInt("height");
            int width = jSONObject.getInt("width");
            List creativeViews;
            // An absent "creativeview" gives an empty list. A present one must be an array of
            // strings, or the whole creative is dropped.
            if (jSONObject.has("creativeview")) {
                creativeViews = new ArrayList();
                JSONArray jSONArray = jSONObject.getJSONArray("creativeview");
                for (int i = 0; i < jSONArray.length(); i++) {
                    creativeViews.add(jSONArray.getString(i));
                }
            } else {
                creativeViews = Collections.emptyList();
            }
            creative = new Creative(click, height, width, resource, resourceType, creativeViews);
        } catch (JSONException e) {
            // a missing required field yields no creative
        }
        return creative;
    }
}
