// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package jsonutil;

import admodel.ResourceType;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The "type" of a creative; null for none. */
    public static ResourceType readResourceType(JSONObject json) throws JSONException {
        String type = json.optString("type", null);
        return type == null ? null : ResourceType.valueOf(type.toUpperCase(java.util.Locale.US));
    }

    /** A key's value as it stands (number or text). */
    public static Object readValue(JSONObject json, String key) throws JSONException {
        return json.get(key);
    }
}
