// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.ads.dai;

import java.util.Map;

/** IMA DAI stream settings: h = video id, f = CMS id, e = asset key, d = API key, g = stream type, c = ad tag parameters. */
public class ImaDaiSettings {
    public enum b_2 {
        HLS, DASH
    }

    private final String videoId;
    private final String cmsId;
    private final String assetKey;
    private final b_2 streamType;
    private final String apiKey;
    private Map<String, String> adTagParameters;

    public ImaDaiSettings(String assetKey, b_2 streamType, String apiKey) {
        this(null, null, assetKey, streamType, apiKey);
    }

    public ImaDaiSettings(String videoId, String cmsId, b_2 streamType, String apiKey) {
        this(videoId, cmsId, null, streamType, apiKey);
    }

    private ImaDaiSettings(String videoId, String cmsId, String assetKey, b_2 streamType, String apiKey) {
        this.videoId = videoId;
        this.cmsId = cmsId;
        this.assetKey = assetKey;
        this.streamType = streamType;
        this.apiKey = apiKey;
    }

    public void i(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
    }

    public String h() {
        return videoId;
    }

    public String f() {
        return cmsId;
    }

    public String e() {
        return assetKey;
    }

    public String d() {
        return apiKey;
    }

    public b_2 g() {
        return streamType;
    }

    public Map<String, String> c() {
        return adTagParameters;
    }
}
