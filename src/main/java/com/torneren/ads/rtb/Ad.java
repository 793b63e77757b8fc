package com.torneren.ads.rtb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torneren.toolkit.JSONObjectExt;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The "ad" object of an RTB answer: the winning provider, the creative (HTML, VAST or native JSON
 * in "html") and the prebid targeting in "ext".
 */
public class Ad {

    private final int providerId;
    @Nullable
    private final String format;
    @Nullable
    private final String html;
    @Nullable
    private final String vast;
    @Nullable
    private final String clickUrl;
    @Nullable
    private final String impression;
    @Nullable
    private final String adomain;
    private final double price;
    private final int skip;
    private final boolean zeroOffsets;
    @NonNull
    private final Ext ext;

    Ad(@NonNull JSONObject json) {
        providerId = JSONObjectExt.optInt(json, "provider_id");
        format = JSONObjectExt.optString(json, "format");
        html = JSONObjectExt.optString(json, "html");
        vast = JSONObjectExt.optString(json, "vast");
        clickUrl = JSONObjectExt.optString(json, "click_url");
        impression = JSONObjectExt.optString(json, "impression");
        adomain = JSONObjectExt.optString(json, "adomain");
        price = JSONObjectExt.optDouble(json, "price");
        skip = JSONObjectExt.optInt(json, "skip");
        zeroOffsets = json.optBoolean("zero_offsets");
        ext = new Ext(json.optJSONObject("ext"));
    }

    public int getProviderId() {
        return providerId;
    }

    @Nullable
    public String getFormat() {
        return format;
    }

    @Nullable
    public String getHTML() {
        return html;
    }

    @Nullable
    public String getVAST() {
        return vast;
    }

    @Nullable
    public String getClickUrl() {
        return clickUrl;
    }

    @Nullable
    public String getImpression() {
        return impression;
    }

    @Nullable
    public String getAdomain() {
        return adomain;
    }

    public double getPrice() {
        return price;
    }

    public int getSkip() {
        return skip;
    }

    public boolean getZeroOffsets() {
        return zeroOffsets;
    }

    @NonNull
    public Ext getExt() {
        return ext;
    }

    /**
     * The answer's extension: the prebid block (empty when the answer has none).
     */
    public static class Ext {
        @NonNull
        private final Prebid prebid;

        Ext(@Nullable JSONObject json) {
            prebid = new Prebid(json == null ? null : json.optJSONObject("prebid"));
        }

        @NonNull
        public Prebid getPrebid() {
            return prebid;
        }
    }

    /**
     * Key-value targeting passed on to the ad server that renders the winning bid.
     */
    public static class Prebid {
        @NonNull
        private final Map<String, String> targeting = new HashMap<>();

        Prebid(@Nullable JSONObject json) {
            JSONObject values = json == null ? null : json.optJSONObject("targeting");
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    targeting.put(key, values.optString(key));
                }
            }
        }

        @NonNull
        public Map<String, String> getTargeting() {
            return targeting;
        }
    }
}
