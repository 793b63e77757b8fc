/*
 * Turns the mediation server's credentials JSON text into a CredentialsResponse, or null when the
 * text is null, malformed or lacks a "status" string. deserialize reads the top-level flags and
 * passes each ad format's object to one of three waterfall parsers. Audio, banner and native get a
 * plain AdFormatConfig; image, interstitial and video also read a cache size and two thread
 * counts; reward adds reward settings. Each waterfall sends its "providers" array through
 * parseProviders, which builds one AdNetworkConfig per usable entry. The class keeps no state
 * between calls.
 */
package com.torneren.ads.mediation;

import androidx.annotation.Nullable;

import com.torneren.toolkit.JSONObjectExt;
import com.torneren.toolkit.JsonStringDeserialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsJsonStringDeserialization implements JsonStringDeserialization<CredentialsResponse>
{
    private static final String STATUS = "status";
    private static final String IS_GDPR_APPLICABLE = "isGDPR_applicable";
    private static final String MODERATE = "moderate";
    private static final String MUTE = "mute";
    private static final String USE_INHOUSE = "use_inhouse";

    private static final String NAME = "name";
    private static final String OPTS = "opts";
    private static final String ID = "id";
    private static final String CREDENTIALS = "credentials";
    private static final String CREDENTIALS_BY_SIZES = "credentials_by_sizes";
    private static final String ZONES = "zones";
    private static final String ECPM = "ecpm";
    private static final String WEIGHT = "weight";
    private static final String OPTIONS = "options";

    private static final String INACTIVE_TIMEOUT = "inactive_timeout";
    private static final String MAX_SHOWS = "max_shows";

    private static final String PROVIDERS = "providers";
    private static final String CACHE_SIZE = "cache_size";
    private static final String NTHREADS = "nthreads";
    private static final String NTHREADS0 = "nthreads0";

    private static final String SETTINGS = "settings";
    private static final String CALLBACK_URL = "callback_url";
    private static final String CURRENCY_AMOUNT = "currency_amount";
    private static final String CURRENCY_NAME = "currency_name";

    private static final String AUDIO = "audio";
    private static final String BANNER = "banner";
    private static final String IMAGE = "image";
    private static final String INTERSTITIAL = "interstitial";
    private static final String VIDEO = "video";
    private static final String NATIVE = "native";
    private static final String REWARD = "reward";

    /**
     * Flattens a credentials object into a string map, skipping "credentials_by_sizes", which
     * parseCredentialsBySizes reads instead. A null object gives an empty map, never null. Keys
     * whose JSONObjectExt.optString result is null are left out. "options" is not skipped, so it
     * appears here as well as in the provider's separate options value.
     */
    private Map<String, String> parseCredentials(JSONObject json)
    {
        Map<String, String> credentials = new HashMap<>();

        if (json == null)
        {
            return credentials;
        }

        Iterator<String> iterator = json.keys();

        while (iterator.hasNext())
        {
            String key = iterator.next();

            if (key.equals(CREDENTIALS_BY_SIZES))
            {
                continue;
            }

            String value = JSONObjectExt.optString(json, key);

            if (value != null)
            {
                credentials.put(key, value);
            }
        }

        return credentials;
    }

    /**
     * Maps each size key to that size's own flat credentials from parseCredentials. Unlike
     * parseCredentials it returns null, not an empty map, when the credentials object or its
     * "credentials_by_sizes" member is missing. Non-object entries are dropped:
     * {"320x50":{...},"x":1} keeps only "320x50".
     */
    private Map<String, Map<String, String>> parseCredentialsBySizes(JSONObject json)
    {
        if (json == null)
        {
            return null;
        }

        JSONObject temp = json.optJSONObject(CREDENTIALS_BY_SIZES);

        if (temp == null)
        {
            return null;
        }

        Map<String, Map<String, String>> credentialsBySizes = new HashMap<>();

        Iterator<String> iterator = temp.keys();

        while (iterator.hasNext())
        {
            String key = iterator.next();
            JSONObject sizeEntry = temp.optJSONObject(key);

            if (sizeEntry != null)
            {
                Map<String, String> value = parseCredentials(sizeEntry);
                credentialsBySizes.put(key, value);
            }
        }

        return credentialsBySizes;
    }

    /**
     * Used for image, interstitial and video. optBoolean and optInt give false and 0 for missing
     * members, so {} yields no in-house use, an empty provider list, and zero cache size and
     * thread counts.
     */
    private InterstitialAdFormatConfig parseInterstitialWaterfall(JSONObject json)
    {
        if (json == null)
        {
            return null;
        }

        boolean useInhouse = json.optBoolean(USE_INHOUSE);
        List<AdNetworkConfig> providers = parseProviders(json.optJSONArray(PROVIDERS));

        int cacheSize = json.optInt(CACHE_SIZE);
        int nthreads = json.optInt(NTHREADS);
        int nthreads0 = json.optInt(NTHREADS0);

        return new InterstitialAdFormatConfig(useInhouse, providers, cacheSize, nthreads, nthreads0);
    }

    /**
     * The caller passes json.optJSONObject(OPTS) straight in, so this runs on null when "opts" is
     * absent or not an object; that gives the same defaults as an empty "opts".
     */
    private AdNetworkConfig.Options parseOptions(JSONObject json)
    {
        if (json == null)
        {
            return new AdNetworkConfig.Options(0, Integer.MAX_VALUE);
        }

        int inactiveTimeoutSec = json.optInt(INACTIVE_TIMEOUT);
        // The default matches the null branch above, so an "opts" without "max_shows" gets the
        // same maximum as no "opts" at all. For example {"inactive_timeout":30} gives Options(30,
        // Integer.MAX_VALUE).
        int maxShows = json.optInt(MAX_SHOWS, Integer.MAX_VALUE);

        return new AdNetworkConfig.Options(inactiveTimeoutSec, maxShows);
    }

    /**
     * "name" is the only required member: getString throws when it is missing, the catch turns the
     * whole entry into null, and parseProviders drops it. Everything else defaults: id and weight
     * 0, credentials an empty map, per-size credentials and zones null.
     */
    private AdNetworkConfig parseProvider(JSONObject json)
    {
        if (json == null)
        {
            return null;
        }

        try
        {
            int id = json.optInt(ID);
            String name = json.getString(NAME);

            // May be null when "credentials" is absent; both credential parsers handle that case.
            JSONObject credentialsJson = json.optJSONObject(CREDENTIALS);
            
            Map<String, String> credentials = parseCredentials(credentialsJson);
            Map<String, Map<String, String>> credentialsBySizes = parseCredentialsBySizes(credentialsJson);

            Map<String, String> zones = parseZones(json.optJSONObject(ZONES));
            String ecpm = JSONObjectExt.optString(json, ECPM);
            int weight = json.optInt(WEIGHT);
            AdNetworkConfig.Options opts = parseOptions(json.optJSONObject(OPTS));

            // Read from inside the credentials object, not the provider, and distinct from the
            // "opts" object above.
            String options = JSONObjectExt.optString(credentialsJson, OPTIONS);

            return new AdNetworkConfig.Builder(id, name)
                    .credentials(credentials)
                    .credentialsBySizes(credentialsBySizes)
                    .zones(zones)
                    .ecpm(ecpm)
                    .weight(weight)
                    .opts(opts)
                    .options(options)
                    .build();
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    /**
     * A non-object element gives null from optJSONObject, and parseProvider returns null for it,
     * so it is skipped like a nameless entry. Survivors keep their array order. A missing array
     * gives an empty list, never null.
     */
    private List<AdNetworkConfig> parseProviders(JSONArray json)
    {
        List<AdNetworkConfig> providers = new ArrayList<>();

        if (json == null)
        {
            return providers;
        }

        for (int i = 0; i < json.length(); i++)
        {
            JSONObject temp = json.optJSONObject(i);
            AdNetworkConfig provider = parseProvider(temp);

            if (provider != null)
            {
                providers.add(provider);
            }
        }

        return providers;
    }

    /**
     * No null check here: the possibly null "settings" object goes straight to
     * JSONObjectExt.optString for each of the three members.
     */
    private RewardSettings parseRewardSettings(JSONObject json)
    {
        String callback = JSONObjectExt.optString(json, CALLBACK_URL);
        String amount = JSONObjectExt.optString(json, CURRENCY_AMOUNT);
        String name = JSONObjectExt.optString(json, CURRENCY_NAME);

        return new RewardSettings(callback, amount, name);
    }

    /**
     * Same fields as parseInterstitialWaterfall plus "settings"; a missing reward object leaves
     * the reward waterfall null.
     */
    private RewardAdFormatConfig parseRewardWaterfall(JSONObject json)
    {
        if (json == null)
        {
            return null;
        }

        boolean useInhouse = json.optBoolean(USE_INHOUSE);
        List<AdNetworkConfig> providers = parseProviders(json.optJSONArray(PROVIDERS));

        int cacheSize = json.optInt(CACHE_SIZE);
        int nthreads = json.optInt(NTHREADS);
        int nthreads0 = json.optInt(NTHREADS0);

        RewardSettings settings = parseRewardSettings(json.optJSONObject(SETTINGS));

        return new RewardAdFormatConfig(useInhouse, providers, cacheSize, nthreads, nthreads0, settings);
    }

    /**
     * Used for audio, banner and native; only the in-house flag and providers are read, so cache
     * or thread members there are ignored.
     */
    private AdFormatConfig parseWaterfall(JSONObject json)
    {
        if (json == null)
        {
            return null;
        }

        boolean useInhouse = json.optBoolean(USE_INHOUSE);
        List<AdNetworkConfig> providers = parseProviders(json.optJSONArray(PROVIDERS));

        return new AdFormatConfig(useInhouse, providers);
    }

    /**
     * A missing "zones" object gives null, whereas missing credentials give an empty map.
     */
    private Map<String, String> parseZones(JSONObject json)
    {
        if (json == null)
        {
            return null;
        }

        Map<String, String> zones = new HashMap<>();

        Iterator<String> iterator = json.keys();

        while (iterator.hasNext())
        {
            String key = iterator.next();
            String value = JSONObjectExt.optString(json, key);
            if (value != null)
            {
                zones.put(key, value);
            }
        }

        return zones;
    }

    /**
     * Only "status" is mandatory: a malformed string or missing status returns null. Absent flags
     * read as false, and an absent format object leaves that waterfall null. Provider errors never
     * reach the catch here, because parseProvider handles them itself.
     */
    @Nullable
    @Override
    public CredentialsResponse deserialize(@Nullable String json)
    {
        if (json == null)
        {
            return null;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString(STATUS);

            CredentialsResponse credentials = new CredentialsResponse.Builder(status)
                    .isGDPRApplicable(jsonObject.optBoolean(IS_GDPR_APPLICABLE))
                    .moderate(jsonObject.optBoolean(MODERATE))
                    .mute(jsonObject.optBoolean(MUTE))
                    .useInhouse(jsonObject.optBoolean(USE_INHOUSE))
                    .audioWaterfall(parseWaterfall(jsonObject.optJSONObject(AUDIO)))
                    .bannerWaterfall(parseWaterfall(jsonObject.optJSONObject(BANNER)))
                    .imageWaterfall(parseInterstitialWaterfall(jsonObject.optJSONObject(IMAGE)))
                    .interstitialWaterfall(parseInterstitialWaterfall(jsonObject.optJSONObject(INTERSTITIAL)))
                    .nativeWaterfall(parseWaterfall(jsonObject.optJSONObject(NATIVE)))
                    .rewardWaterfall(parseRewardWaterfall(jsonObject.optJSONObject(REWARD)))
                    .videoWaterfall(parseInterstitialWaterfall(jsonObject.optJSONObject(VIDEO)))
                    .build();

            return credentials;
        }
        catch (JSONException e)
        {
            return null;
        }
    }
}
