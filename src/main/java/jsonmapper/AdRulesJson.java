/*
 * Converts ad rules between JSON and AdRules through AdRules.b_2. Null input gives null output in
 * both directions, and each absent key becomes a null builder value.
 */
package jsonmapper;

import com.jwplayer.pub.api.configuration.ads.AdRules;

import jsonutil.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRulesJson {
    public AdRules fromString(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        return fromJson(new JSONObject(json));
    }

    public AdRules fromJson(JSONObject jSONObject) throws JSONException {
        if (jSONObject == null) {
            return null;
        }
        AdRules.b_2 builder = new AdRules.b_2();
        // Each has check keeps an absent key null rather than letting getInt or getString throw.
        // Because toJson's putOpt omits nulls, writing rules and reading them back keeps unset
        // fields unset.
        builder.g(jSONObject.has("startOn") ? Integer.valueOf(jSONObject.getInt("startOn")) : null);
        // frequency alone goes through JsonUtils.readValue instead of a typed getter.
        builder.f(jSONObject.has("frequency") ? JsonUtils.readValue(jSONObject, "frequency") : null);
        builder.i(jSONObject.has("timeBetweenAds") ? Integer.valueOf(jSONObject.getInt("timeBetweenAds")) : null);
        String startOnSeek;
        if (jSONObject.has("startOnSeek")) {
            startOnSeek = jSONObject.getString("startOnSeek");
        } else {
            startOnSeek = null;
        }
        builder.h(startOnSeek);
        return builder.c();
    }

    public JSONObject toJson(AdRules adRules) {
        if (adRules == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.putOpt("startOn", adRules.d());
            jSONObject.putOpt("frequency", adRules.c());
            jSONObject.putOpt("timeBetweenAds", adRules.f());
            jSONObject.putOpt("startOnSeek", adRules.e());
        } catch (JSONException e) {
            // The error is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jSONObject;
    }
}
