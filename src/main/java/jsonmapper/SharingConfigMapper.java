/*
 * Maps sharing settings between JSON and SharingConfig: parseConfig reads link, code, heading and
 * the sites list into the builder, and toJson writes them back under the same keys.
 */
package jsonmapper;

import com.jwplayer.pub.api.configuration.SharingConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingConfigMapper {
    public SharingConfig parseConfigFromString(String sharingConfigJson) throws JSONException {
        return parseConfig(new JSONObject(sharingConfigJson));
    }

    public SharingConfig parseConfig(JSONObject sharingJson) throws JSONException {
        SharingConfig.c_2 sharingConfigBuilder = new SharingConfig.c_2();
        sharingConfigBuilder.h(sharingJson.optString("link", null));
        sharingConfigBuilder.e(sharingJson.optString("code", null));
        // heading uses optString without a fallback, so a missing heading becomes an empty string,
        // while a missing link or code stays null.
        sharingConfigBuilder.g(sharingJson.optString("heading"));
        // The builder receives sites only when the value is an array; each element is read with
        // getString, and a JSONException there leaves parseConfig.
        JSONArray sitesArray = sharingJson.optJSONArray("sites");
        if (sitesArray != null) {
            List<String> sites = new ArrayList<>();
            for (int i = 0; i < sitesArray.length(); i++) {
                sites.add(sitesArray.getString(i));
            }
            sharingConfigBuilder.i(sites);
        }

        return sharingConfigBuilder.c();
    }

    public JSONObject toJson(SharingConfig sharingConfig) {
        JSONObject result = new JSONObject();
        try {
            result.putOpt("link", sharingConfig.b);
            result.putOpt("code", sharingConfig.c);
            result.putOpt("heading", sharingConfig.d);
            result.putOpt("sites", new JSONArray(sharingConfig.e));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
