/*
 * Converts between JSON and c_2 objects in both directions: fromJsonString parses text and hands
 * the object to fromJson, which reads eight keys and passes them to the c_2 constructor in a fixed
 * order, while toJson writes the same eight keys back from c_2's fields.
 */
package jsonmapper;

import com.jwplayer.api.a.a.a.c_2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestConfigJson {

    public c_2 fromJsonString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        return fromJson(jsonObject);
    }

    public c_2 fromJson(JSONObject jsonObject) {
        // A null object yields null rather than an instance; absent keys fall back to null
        // strings, 0 redirects and false flags.
        if (jsonObject == null) return null;

        return new c_2(jsonObject.optString("ppid", null),
                jsonObject.optInt("maxRedirects", 0),
                jsonObject.optString("language", null),
                jsonObject.optBoolean("doesRestrictToCustomPlayer", false),
                jsonObject.optString("playerType", null),
                jsonObject.optString("playerVersion", null),
                jsonObject.optBoolean("autoPlayAdBreaks", false),
                jsonObject.optBoolean("isDebugMode", false));
    }


    public JSONObject toJson(c_2 object) {
        JSONObject jsonObject = new JSONObject();

        // putOpt leaves out any key whose value is null, so absent string fields do not appear in
        // the output.
        try {
            jsonObject.putOpt("autoPlayAdBreaks", object.h);
            jsonObject.putOpt("language", object.d);
            jsonObject.putOpt("maxRedirects", object.c);
            jsonObject.putOpt("playerType", object.f);
            jsonObject.putOpt("playerVersion", object.g);
            jsonObject.putOpt("ppid", object.b);
            jsonObject.putOpt("isDebugMode", object.i);
            jsonObject.putOpt("doesRestrictToCustomPlayer", object.e);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return jsonObject;
    }
}
