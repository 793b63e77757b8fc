/*
 * Builds RelatedConfig values from JSON and writes them back. The string and one-argument parse
 * methods funnel into parseConfig(JSONObject, String), which may put a media id into the feed URL
 * before passing all fields to the builder; toJson writes five fields under the same keys.
 */
package jsonmapper;

import com.jwplayer.pub.api.configuration.RelatedConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedConfigMapper {
    public RelatedConfig parseConfigFromString(String relatedConfigStr) throws JSONException {
        return parseConfig(new JSONObject(relatedConfigStr));
    }

    public RelatedConfig parseConfig(JSONObject relatedConfig) {
        return parseConfig(relatedConfig, null);
    }

    public RelatedConfig parseConfig(JSONObject relatedConfig, String mediaId) {
        RelatedConfig.b_2 relatedConfigBuilder = new RelatedConfig.b_2();

        String file = relatedConfig.optString("file", null);
        if (file != null) {
            // The search runs on a lowercase copy so any casing matches, only the first match is
            // replaced, and 7 is the length of mediaid: feeds/MEDIAID.json with media id abc123
            // becomes feeds/abc123.json.
            int index = file.toLowerCase().indexOf("mediaid");

            // Replace the "mediaid" placeholder in the feed URL with the given media id
            if (index >= 0 && mediaId != null) {
                file = file.substring(0, index) + mediaId + file.substring(index + 7);
            }
        }

        relatedConfigBuilder.i(file);

        relatedConfigBuilder.k(relatedConfig.optString("oncomplete", null));

        relatedConfigBuilder.j(relatedConfig.optString("onclick", null));

        relatedConfigBuilder.b(relatedConfig.optString("autoplaymessage", null));

        // The timer is set only when the key exists; the 10 applies only when the value there
        // cannot be read as a number.
        if (relatedConfig.has("autoplaytimer")) {
            relatedConfigBuilder.c(relatedConfig.optInt("autoplaytimer", 10));
        }

        return relatedConfigBuilder.e();
    }

    public JSONObject toJson(RelatedConfig config) {
        JSONObject result = new JSONObject();
        try {
            result.putOpt("file", config.b);
            result.putOpt("oncomplete", config.c);
            result.putOpt("onclick", config.d);
            result.putOpt("autoplaytimer", config.e);
            result.putOpt("autoplaymessage", config.f);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
