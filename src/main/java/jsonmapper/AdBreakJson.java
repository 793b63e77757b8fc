/*
 * Converts ad breaks between org.json values and AdBreak objects built through AdBreak.b_2. The
 * string and array entry points parse the text and then call fromJson for each element, while
 * toJson and toJsonArray go the other way. Each public method turns null input into null output.
 * Bad field values on the read side surface as JSONException. The write side catches that
 * exception and returns whatever it had written so far.
 */
package jsonmapper;

import admodel.AdBreakType;

import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBreakJson {
    private static final AdBreakType defaultType = AdBreakType.LINEAR;

    /**
     * Accepts "tag" either as an array, whose strings are collected in order and passed to
     * builder.k, or as a single value passed to builder.l. A missing key makes optString yield an
     * empty string, so builder.l is still called with it.
     */
    private static void applyTag(JSONObject jSONObject, AdBreak.b_2 builder) throws JSONException {
        JSONArray tags = jSONObject.optJSONArray("tag");
        if (tags != null) {
            ArrayList tagList = new ArrayList();
            for (int i = 0; i < tags.length(); i++) {
                tagList.add(tags.getString(i));
            }
            builder.k(tagList);
            return;
        }
        builder.l(jSONObject.optString("tag"));
    }

    public List<AdBreak> parseList(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        return listFromArray(new JSONArray(json));
    }

    public List<AdBreak> listFromArray(JSONArray jSONArray) throws JSONException {
        if (jSONArray == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList.add(fromJson(jSONArray.getJSONObject(i)));
        }
        return arrayList;
    }

    public AdBreak parseBreak(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        return fromJson(new JSONObject(json));
    }

    public AdBreak fromJson(JSONObject jSONObject) throws JSONException {
        if (jSONObject == null) {
            return null;
        }
        Map hashMap;
        AdBreak.b_2 builder = new AdBreak.b_2();
        // Tags come from a nested "ad" object when one is present, but every other field is still
        // read from the top level.
        if (jSONObject.has("ad")) {
            applyTag(jSONObject.getJSONObject("ad"), builder);
        } else {
            applyTag(jSONObject, builder);
        }
        builder.i(jSONObject.optString("offset", null));
        // has is checked first so an absent skipoffset becomes null instead of making getInt
        // throw.
        builder.j(jSONObject.has("skipoffset") ? Integer.valueOf(jSONObject.getInt("skipoffset")) : null);
        String type = jSONObject.optString("type");
        // optString gives an empty string for a missing "type", which selects the LINEAR default;
        // any non-empty value goes to AdBreakType.valueByName.
        builder.b(!type.isEmpty() ? AdBreakType.valueByName(type) : defaultType);
        if (jSONObject.has("custParams")) {
            JSONObject custParams = jSONObject.getJSONObject("custParams");
            JSONArray names = custParams.names();
            // names() is null for an empty custParams object, so builder.f is only called when
            // there is at least one parameter.
            if (names != null) {
                hashMap = new HashMap();
                for (int i = 0; i < names.length(); i++) {
                    String name = names.getString(i);
                    hashMap.put(name, custParams.getString(name));
                }
                builder.f(hashMap);
            }
        }
        return builder.d();
    }

    public JSONObject toJson(AdBreak adBreak) {
        if (adBreak == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            JSONArray jSONArray;
            if (adBreak.h() != null) {
                // A single tag is written as a plain string and several as an array, the two forms
                // applyTag reads back. An empty list is written as an empty array.
                if (adBreak.h().size() != 1) {
                    jSONArray = new JSONArray();
                    for (String tag : adBreak.h()) {
                        jSONArray.put(tag);
                    }
                    jSONObject.putOpt("tag", jSONArray);
                } else {
                    jSONObject.putOpt("tag", adBreak.h().get(0));
                }
            }
            // putOpt skips nulls, so a null from f() or g() leaves the "offset" or "skipoffset"
            // key out.
            jSONObject.putOpt("offset", adBreak.f());
            jSONObject.putOpt("skipoffset", adBreak.g());
            // A break with a null type, e.g. one parsed with an unknown "type", is written
            // without a type key.
            jSONObject.putOpt("type", adBreak.d() != null ? adBreak.d().toString().toLowerCase(Locale.US) : null);
            if (adBreak.e() != null) {
                JSONObject custParams = new JSONObject();
                for (String key : adBreak.e().keySet()) {
                    custParams.putOpt(key, adBreak.e().get(key));
                }
                jSONObject.putOpt("custParams", custParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    public JSONArray toJsonArray(List<AdBreak> list) {
        if (list == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        // Breaks are converted one by one through toJson and appended in list order.
        for (AdBreak adBreak : list) {
            jSONArray.put(toJson(adBreak));
        }
        return jSONArray;
    }
}
