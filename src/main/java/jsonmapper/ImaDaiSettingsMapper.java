/*
 * Maps ImaDaiSettings to and from JSON. fromJsonString parses text for fromJson, which reads the
 * identifiers, the stream type and optional ad tag parameters, then picks one of two
 * ImaDaiSettings constructors. toJson reads the values back through accessor methods and writes
 * them under the same keys.
 */
package jsonmapper;

import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImaDaiSettingsMapper {

    public ImaDaiSettingsMapper() {}

    public ImaDaiSettings fromJsonString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);

        return fromJson(jsonObject);
    }

    public ImaDaiSettings fromJson(JSONObject jsonObject) throws JSONException  {
        String videoId = jsonObject.optString("videoId", null);
        String cmsId = jsonObject.optString("cmsId", null);
        String assetKey = jsonObject.optString("assetKey", null);
        String apiKey = jsonObject.optString("apiKey", null);
        String streamTypeAsString = jsonObject.optString("streamType", null);
        ImaDaiSettings.b_2 streamType;
        // A missing streamType defaults to HLS; a given one is uppercased for valueOf, so "hls"
        // becomes HLS, and a name with no matching constant throws IllegalArgumentException, which
        // is not caught here.
        if (streamTypeAsString != null){
            streamType = ImaDaiSettings.b_2.valueOf(streamTypeAsString.toUpperCase());
        }else {
            streamType = ImaDaiSettings.b_2.HLS;
        }
        HashMap<String, String> adTagParameters = null;
        // Every value of adTagParameters is read with getString; when the key is absent the map
        // stays null, and null is what i receives.
        if (jsonObject.has("adTagParameters")) {
            JSONObject parameters = jsonObject.getJSONObject("adTagParameters");
            adTagParameters = new HashMap<>();
            JSONArray keys = parameters.names();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                String key = keys.getString(i);
                adTagParameters.put(key, parameters.getString(key));
            }
        }
        // assetKey takes precedence: with both assetKey and a videoId/cmsId pair, the assetKey
        // constructor is used, and without assetKey both videoId and cmsId must be present or null
        // is returned.
        if (assetKey != null) {
            ImaDaiSettings imaDaiSettings = new ImaDaiSettings(assetKey, streamType, apiKey);

            imaDaiSettings.i(adTagParameters);

            return imaDaiSettings;
        } else if (videoId != null && cmsId != null) {
            ImaDaiSettings imaDaiSettings = new ImaDaiSettings(videoId, cmsId, streamType, apiKey);

            imaDaiSettings.i(adTagParameters);

            return imaDaiSettings;
        } else {
            return null;
        }
    }


    public JSONObject toJson(ImaDaiSettings object) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.putOpt("videoId", object.h());
            jsonObject.putOpt("cmsId", object.f());
            jsonObject.putOpt("assetKey", object.e());
            jsonObject.putOpt("apiKey", object.d());
            jsonObject.putOpt("streamType", object.g());
            // The parameter map is written as a nested object only when present; other null values
            // are omitted by putOpt.
            if (object.c() != null) {
                JSONObject params = new JSONObject();
                for (String key: object.c().keySet()) {
                    params.put(key, object.c().get(key));
                }
                jsonObject.put("adTagParameters", params);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return jsonObject;
    }
}
