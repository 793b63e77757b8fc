/*
 * Maps advertising configuration between JSON and the config types, picking the concrete builder
 * from "client" and from the shape of "schedule" and "tag". Four injected mappers do the nested
 * work: ad breaks for schedules, ad rules for "rules", and the two settings mappers for
 * "imaSdkSettings" and "imaDaiSettings". Parsing reads the shared VAST and VMAP fields through
 * readCueFields and readSkipFields, and writing mirrors them through writeCommonFields. The IMA
 * and IMA_DAI paths never touch those shared fields. They handle only their settings, tag or
 * schedule.
 */
package jsonmapper;

import admodel.AdClient;

import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.ima.dai.ImaDaiAdvertisingConfig;
import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigJson {
    private final AdBreakJson adBreakMapper;
    private final AdRulesJson adRulesMapper;
    private final ImaDaiSettingsMapper imaDaiMapper;
    private final AdRequestConfigJson imaSettingsMapper;

    public AdConfigJson(ImaDaiSettingsMapper imaDaiSettingsMapper, AdRequestConfigJson imaSettingsMapper, AdBreakJson adBreakJson, AdRulesJson adRulesJson) {
        this.imaDaiMapper = imaDaiSettingsMapper;
        this.imaSettingsMapper = imaSettingsMapper;
        this.adBreakMapper = adBreakJson;
        this.adRulesMapper = adRulesJson;
    }

    /**
     * Accepts "schedule" as an array of breaks, or as an object whose values are each a break
     * object, taken in the order keys() yields; the object's keys themselves are dropped. Any
     * other form, such as a string, gives an empty list, and a non-object value inside the object
     * makes getJSONObject throw.
     */
    private List<AdBreak> parseSchedule(JSONObject jSONObject) throws JSONException {
        List<AdBreak> breaks = new ArrayList();
        JSONArray scheduleArray = jSONObject.optJSONArray("schedule");
        JSONObject scheduleObject = jSONObject.optJSONObject("schedule");
        if (scheduleArray != null) {
            breaks.addAll(this.adBreakMapper.listFromArray(scheduleArray));
        } else if (scheduleObject != null) {
            Iterator keys = scheduleObject.keys();
            while (keys.hasNext()) {
                breaks.add(this.adBreakMapper.fromJson(scheduleObject.getJSONObject((String) keys.next())));
            }
        }
        return breaks;
    }

    /**
     * putOpt omits nulls, and adRulesMapper.toJson returns null for null rules, so a config
     * without rules gets no "rules" key.
     */
    private void writeCommonFields(com.jwplayer.pub.api.configuration.ads.c_2 config, JSONObject jSONObject) throws JSONException {
        jSONObject.putOpt("skiptext", config.g());
        jSONObject.putOpt("skipmessage", config.e());
        jSONObject.putOpt("skipoffset", config.f());
        jSONObject.putOpt("admessage", config.d());
        jSONObject.putOpt("cuetext", config.l());
        jSONObject.putOpt("vpaidcontrols", config.n());
        jSONObject.putOpt("adpodmessage", config.h());
        jSONObject.putOpt("requestTimeout", config.m());
        jSONObject.putOpt("creativeTimeout", config.k());
        jSONObject.putOpt("conditionaladoptout", config.j());
        jSONObject.putOpt("rules", this.adRulesMapper.toJson(config.i()));
    }

    /**
     * String fields default to null through optString, and the has check turns an absent
     * skipoffset into null instead of a getInt failure.
     */
    private static void readSkipFields(JSONObject jSONObject, com.jwplayer.pub.api.configuration.ads.b_2.a_2 builder) throws JSONException {
        builder.d(jSONObject.optString("admessage", null));
        builder.h(jSONObject.optString("skipmessage", null));
        builder.j(jSONObject.optString("skiptext", null));
        builder.i(jSONObject.has("skipoffset") ? Integer.valueOf(jSONObject.getInt("skipoffset")) : null);
    }

    /**
     * This takes a c_2.a_2 builder and hands it to readSkipFields, which accepts b_2.a_2, so it
     * compiles only while c_2.a_2 is assignable to b_2.a_2. A present "rules" must be an object,
     * or getJSONObject throws.
     */
    private void readCueFields(JSONObject jSONObject, com.jwplayer.pub.api.configuration.ads.c_2.a_2 builder) throws JSONException {
        builder.s(jSONObject.optString("cuetext", null));
        builder.m(jSONObject.optString("adpodmessage", null));
        builder.B(jSONObject.has("vpaidcontrols") ? Boolean.valueOf(jSONObject.getBoolean("vpaidcontrols")) : null);
        builder.x(jSONObject.has("requestTimeout") ? Integer.valueOf(jSONObject.getInt("requestTimeout")) : null);
        builder.r(jSONObject.has("creativeTimeout") ? Integer.valueOf(jSONObject.getInt("creativeTimeout")) : null);
        builder.q(jSONObject.has("conditionaladoptout") ? Boolean.valueOf(jSONObject.getBoolean("conditionaladoptout")) : null);
        builder.n(jSONObject.has("rules") ? this.adRulesMapper.fromJson(jSONObject.getJSONObject("rules")) : null);
        readSkipFields(jSONObject, builder);
    }

    public com.jwplayer.pub.api.configuration.ads.a_2 fromString(String json) throws JSONException {
        // A malformed string throws JSONException from the JSONObject constructor.
        return fromJson(new JSONObject(json));
    }

    public com.jwplayer.pub.api.configuration.ads.a_2 fromJson(JSONObject jSONObject) throws JSONException {
        com.jwplayer.pub.api.configuration.ads.a_2.a_3 builder = null;
        // When "client" is missing, optString with a null default hands null to valueByName.
        AdClient client = AdClient.valueByName(jSONObject.optString("client", null));
        // a tag or a schedule given as a single string selects VMAP for the VAST client
        boolean isVmap = jSONObject.has("tag") || (jSONObject.has("schedule") && (jSONObject.get("schedule") instanceof String));
        // isVmap is computed for every client but only consulted in the VAST case.
        switch (client) {
            case IMA:
                // For IMA, the mere presence of "schedule" selects the schedule builder, whose
                // field c receives the parsed breaks; otherwise the tag builder's c receives
                // "tag", or null when it is absent.
                if (jSONObject.has("schedule")) {
                    com.jwplayer.api.a.a.a.b_2.b_3 scheduleBuilder = new com.jwplayer.api.a.a.a.b_2.b_3();
                    if (jSONObject.has("imaSdkSettings")) {
                        scheduleBuilder.g(this.imaSettingsMapper.fromJson(jSONObject.getJSONObject("imaSdkSettings")));
                    }
                    scheduleBuilder.c = jSONObject.has("schedule") ? parseSchedule(jSONObject) : null;
                    builder = scheduleBuilder;
                    break;
                }
                com.jwplayer.api.a.a.a.d_2.b_2 tagBuilder = new com.jwplayer.api.a.a.a.d_2.b_2();
                if (jSONObject.has("imaSdkSettings")) {
                    tagBuilder.g(this.imaSettingsMapper.fromJson(jSONObject.getJSONObject("imaSdkSettings")));
                }
                tagBuilder.c = jSONObject.optString("tag", null);
                builder = tagBuilder;
                break;
            case IMA_DAI:
                ImaDaiAdvertisingConfig.b_2 daiBuilder = new ImaDaiAdvertisingConfig.b_2();
                builder = daiBuilder;
                // imaDaiSettings is optional; without it, e is never called on the DAI builder.
                if (jSONObject.has("imaDaiSettings")) {
                    daiBuilder.e(this.imaDaiMapper.fromJson(jSONObject.getJSONObject("imaDaiSettings")));
                    break;
                }
                break;
            case VAST:
                if (isVmap) {
                    VmapAdvertisingConfig.b_2 vmapBuilder = new VmapAdvertisingConfig.b_2();
                    builder = vmapBuilder;
                    readCueFields(jSONObject, vmapBuilder);
                    String tag = jSONObject.optString("tag", null);
                    // A string "schedule" takes precedence over "tag". Example:
                    // {"tag":"t","schedule":"s"} passes "s" to N, while
                    // {"tag":"t","schedule":[...]} still counts as VMAP and passes "t", so the
                    // array is never read.
                    vmapBuilder.N(jSONObject.has("schedule") && (jSONObject.get("schedule") instanceof String) ? jSONObject.getString("schedule") : tag);
                    break;
                }
                VastAdvertisingConfig.b_2 vastBuilder = new VastAdvertisingConfig.b_2();
                builder = vastBuilder;
                readCueFields(jSONObject, vastBuilder);
                // An absent schedule gives L a null, while a present one that is neither array nor
                // object gives it an empty list.
                vastBuilder.L(jSONObject.has("schedule") ? parseSchedule(jSONObject) : null);
                break;
            default:
                // Any client other than IMA, IMA_DAI or VAST lands here and throws.
                throw new RuntimeException("This should never happen, please determine why the AdvertisingConfig was null and write a bug story to fix it.");
        }
        // b() on whichever builder the switch chose produces the config.
        return builder.b();
    }

    public JSONObject toJson(com.jwplayer.pub.api.configuration.ads.a_2 config) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (config instanceof VastAdvertisingConfig) {
                VastAdvertisingConfig vastAdvertisingConfig = (VastAdvertisingConfig) config;
                // VAST schedules go through the break mapper as an array, the form parseSchedule
                // reads back.
                jSONObject.putOpt("schedule", this.adBreakMapper.toJsonArray(vastAdvertisingConfig.o()));
                writeCommonFields(vastAdvertisingConfig, jSONObject);
            } else if (config instanceof VmapAdvertisingConfig) {
                VmapAdvertisingConfig vmapAdvertisingConfig = (VmapAdvertisingConfig) config;
                // The VMAP schedule is written exactly as o() returns it; if that is a string,
                // fromJson treats the result as VMAP again.
                jSONObject.putOpt("schedule", vmapAdvertisingConfig.o());
                writeCommonFields(vmapAdvertisingConfig, jSONObject);
            } else if (config instanceof com.jwplayer.api.a.a.a.b_2) {
                com.jwplayer.api.a.a.a.b_2 scheduleConfig = (com.jwplayer.api.a.a.a.b_2) config;
                jSONObject.putOpt("schedule", this.adBreakMapper.toJsonArray(scheduleConfig.d()));
                com.jwplayer.api.a.a.a.c_2 sdkSettings = scheduleConfig.c;
                if (sdkSettings != null) {
                    jSONObject.putOpt("imaSdkSettings", this.imaSettingsMapper.toJson(sdkSettings));
                }
            } else if (config instanceof com.jwplayer.api.a.a.a.d_2) {
                com.jwplayer.api.a.a.a.d_2 tagConfig = (com.jwplayer.api.a.a.a.d_2) config;
                jSONObject.putOpt("tag", tagConfig.d);
                com.jwplayer.api.a.a.a.c_2 sdkSettings = tagConfig.c;
                if (sdkSettings != null) {
                    jSONObject.putOpt("imaSdkSettings", this.imaSettingsMapper.toJson(sdkSettings));
                }
            } else if (config instanceof ImaDaiAdvertisingConfig) {
                ImaDaiAdvertisingConfig imaDaiAdvertisingConfig = (ImaDaiAdvertisingConfig) config;
                if (imaDaiAdvertisingConfig.d() != null) {
                    jSONObject.putOpt("imaDaiSettings", this.imaDaiMapper.toJson(imaDaiAdvertisingConfig.d()));
                }
            }
            // Every branch gets a "client" key. A config matching none of the instanceof checks
            // ends up holding only that key.
            jSONObject.put("client", config.c().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the other mappers here, a JSONException discards everything written so far,
            // so callers get null rather than a partial object.
            jSONObject = null;
        }
        return jSONObject;
    }
}
