/*
 * Converts MediaSource objects to and from JSON, singly or as arrays; fromJsonString and
 * fromJsonArray both funnel into fromJson, and toJsonArray applies toJson to each element. The
 * media type is stored as a lowercase name and resolved back through MediaTypeResolver, falling
 * back to the file name.
 */
package jsonmapper;

import com.jwplayer.pub.api.media.playlists.MediaSource;

import media.MediaType;
import util.MediaTypeResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceMapper {

    public String typeToString(MediaType type) {

        if (type != null) {
            // Locale.US keeps case conversion independent of the device locale, so a name such as
            // HLS always becomes "hls".
            return type.toString().toLowerCase(Locale.US);
        }

        return null;
    }

    public List<MediaSource> fromJsonArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) return null;

        List<MediaSource> mediaSources = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element must be an object; a non-object element or one without "file" throws,
            // and the whole list is lost.
            MediaSource mediaSource = fromJson(jsonArray.getJSONObject(i));
            mediaSources.add(mediaSource);
        }

        return mediaSources;
    }

    public MediaSource fromJsonString(String jsonString) throws JSONException {

        return fromJson(new JSONObject(jsonString));
    }

    public MediaSource fromJson(JSONObject jsonObject) throws JSONException {
        // file is required and getString throws when it is absent; label defaults to null and
        // default to false.
        String file = jsonObject.getString("file");
        String label = jsonObject.optString("label", null);
        boolean isDefault = jsonObject.optBoolean("default", false);
        MediaType type;
        HashMap<String, String> httpHeaders = null;

        // An explicit type is uppercased and resolved by name, e.g. "hls" becomes "HLS"; if that
        // yields null, the type is guessed from the file name, as it is when no type is given.
        if (jsonObject.has("type")) {
            type = MediaTypeResolver.fromTypeName(jsonObject.getString("type").toUpperCase(Locale.US));
            if (type == null) {
                type = MediaTypeResolver.fromFileName(file);
            }
        } else {
            type = MediaTypeResolver.fromFileName(file);
        }

        if (jsonObject.has("httpheaders")) {
            httpHeaders = new HashMap<>();

            JSONObject httpHeadersJasonObject = jsonObject.getJSONObject("httpheaders");
            Iterator<String> iter = httpHeadersJasonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                httpHeaders.put(key, httpHeadersJasonObject.getString(key));
            }

        }

        return new MediaSource.b_2()
                .g(file)
                .j(label)
                .i(isDefault)
                .k(type)
                .h(httpHeaders)
                .c();
    }

    public JSONObject toJson(MediaSource mediaSource) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("file", mediaSource.d());
            jsonObject.putOpt("label", mediaSource.f());
            jsonObject.put("default", mediaSource.c());
            jsonObject.putOpt("type", typeToString(mediaSource.g()));
            // put with a null value removes the key, so a source without headers has no
            // "httpheaders" entry, which fromJson reads back as a null header map.
            if (mediaSource.e() != null) {
                jsonObject.put("httpheaders", new JSONObject(mediaSource.e()));
            } else {
                jsonObject.put("httpheaders", null);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return jsonObject;
    }

    public JSONArray toJsonArray(List<MediaSource> mediaSources) {
        if (mediaSources == null) return null;

        JSONArray jsonArray = new JSONArray();
        for (MediaSource mediaSource : mediaSources) {
            jsonArray.put(this.toJson(mediaSource));
        }

        return jsonArray;
    }

}
