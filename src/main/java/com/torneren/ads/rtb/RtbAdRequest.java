/*
 * Carries every parameter of one ad request to the RTB server as a read-only value. Callers fill a
 * Builder: each ad type's createUriBuilder sets the format and its own fields, then RTBAd.load
 * adds device, locale, network, location, consent and extra query data. build() copies all fields
 * into a new RtbAdRequest, which is handed to the ad web service. The request has getters only,
 * and its fields are set only inside build(). Fields never set keep Java defaults: 0 for the
 * numbers, false for gdprConsent and null for the strings and coordinates.
 */
package com.torneren.ads.rtb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Class container for all request parameters which will be sent to RTB server.
 */
public class RtbAdRequest {

    // static vars //////////////////////////////////////////////////

    public static final String CONNECTION_TYPE_2G = "4";
    /**
     * Connection types are string codes, running from 2G at 4 to 4G at 6, with 3 for cellular of
     * unknown generation.
     */
    public static final String CONNECTION_TYPE_3G = "5";
    public static final String CONNECTION_TYPE_4G = "6";
    public static final String CONNECTION_TYPE_CELLULAR_UNKNOWN = "3";
    public static final String CONNECTION_TYPE_ETHERNET = "1";
    public static final String CONNECTION_TYPE_UNKNOWN = "0";
    public static final String CONNECTION_TYPE_WIFI = "2";

    // private vars /////////////////////////////////////////////////

    private int adHeight;
    /**
     * Ad slot size. InterstitialAd sets 320x480, or 1920x1080 on Google TV; NativeAd and
     * RewardedVideoAd never set it, so their requests carry 0.
     */
    private int adWidth;
    @Nullable
    private String androidId;
    /**
     * A comma-separated list of API framework codes; NativeAd sets "3,5,6" (MRAID 1, 2 and 3).
     */
    @Nullable
    private String api;
    @Nullable
    private String carrier;
    /**
     * The only field fixed through the constructor, so every request has a format such as "image",
     * "native" or "reward".
     */
    @NonNull
    private final String format;
    @Nullable
    private String connectionType;
    /**
     * Default display size in pixels as RTBAd.load reads it, independent of the ad slot size.
     */
    private int deviceHeight;
    private int deviceWidth;
    /**
     * The option string passed to load, or the ad's default options when that is null or blank;
     * null when both are blank.
     */
    @Nullable
    private String extraUrlQuery;
    /**
     * False unless the builder's gdprConsent is called; RTBAd.load always calls it, with true as
     * the ad's default.
     */
    private boolean gdprConsent;
    @Nullable
    private String language;
    /**
     * Boxed so that a missing location stays null instead of 0.0; RTBAd.load sets lat and lon
     * together, and only when a Location was given.
     */
    @Nullable
    private Double lat;
    /**
     * Stays 0 unless a builder calls linearity().
     */
    private int linearity;
    @Nullable
    private Double lon;
    @Nullable
    private String model;
    @Nullable
    private String osVersion;
    /**
     * Density scale factor and density dpi from the context's DisplayMetrics, for example 2.0 and
     * 320 on an xhdpi screen.
     */
    private float pixelRatio;
    private float ppi;
    /**
     * The JSON body string; NativeAd sends {"native":{"ver":"1.0","assets":[]}}, other formats
     * leave it null.
     */
    @Nullable
    private String request;
    @Nullable
    private String ver;

    // public methods ///////////////////////////////////////////////

    public int getAdHeight() {
        return adHeight;
    }

    public int getAdWidth() {
        return adWidth;
    }

    @Nullable
    public String getAndroidId() {
        return androidId;
    }

    @Nullable
    public String getApi() {
        return api;
    }

    @Nullable
    public String getCarrier() {
        return carrier;
    }

    @Nullable
    public String getConnectionType() {
        return connectionType;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    @Nullable
    public String getExtraUrlQuery() {
        return extraUrlQuery;
    }

    @NonNull
    public String getFormat() {
        return format;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    @Nullable
    public Double getLat() {
        return lat;
    }

    public int getLinearity() {
        return linearity;
    }

    @Nullable
    public Double getLon() {
        return lon;
    }

    @Nullable
    public String getModel() {
        return model;
    }

    @Nullable
    public String getOsVersion() {
        return osVersion;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

    public float getPpi() {
        return ppi;
    }

    @Nullable
    public String getRequest() {
        return request;
    }

    @Nullable
    public String getVer() {
        return ver;
    }

    public boolean isGdprConsent() {
        return gdprConsent;
    }

    // private constructors /////////////////////////////////////////

    private RtbAdRequest(@NonNull String format) {
        // The constructor is private, so build() is the only way to create a request.
        this.format = format;
    }

    // public classes ///////////////////////////////////////////////

    @SuppressWarnings("unused")
    public static class Builder {

        /**
         * Mirrors the request's fields; values stay here until build() copies them across.
         */
        private int adHeight;
        private int adWidth;
        @Nullable
        private String androidId;
        @Nullable
        private String api;
        @Nullable
        private String carrier;
        @NonNull
        private final String format;
        @Nullable
        private String connectionType;
        private int deviceHeight;
        private int deviceWidth;
        @Nullable
        private String extraUrlQuery;
        private boolean gdprConsent;
        @Nullable
        private String language;
        @Nullable
        private Double lat;
        private int linearity;
        @Nullable
        private Double lon;
        @Nullable
        private String model;
        @Nullable
        private String osVersion;
        private float pixelRatio;
        private float ppi;
        @Nullable
        private String request;
        @Nullable
        private String ver;

        /**
         * Format is the only required value. Every setter is optional and may be called in any
         * order, and a later call overwrites an earlier one.
         */
        public Builder(@NonNull String format) {
            this.format = format;
        }

        @NonNull
        public Builder adHeight(int adHeight) {
            this.adHeight = adHeight;
            return this;
        }

        @NonNull
        public Builder adWidth(int adWidth) {
            this.adWidth = adWidth;
            return this;
        }

        @NonNull
        public Builder androidId(@Nullable String androidId) {
            this.androidId = androidId;
            return this;
        }

        @NonNull
        public Builder api(@Nullable String api) {
            this.api = api;
            return this;
        }

        /**
         * Returns a fresh object on each call, so the builder can still be changed or reused
         * without altering requests already built.
         */
        @NonNull
        public RtbAdRequest build() {
            RtbAdRequest request = new RtbAdRequest(format);
            request.androidId = androidId;
            request.osVersion = osVersion;
            request.model = model;
            request.deviceWidth = deviceWidth;
            request.deviceHeight = deviceHeight;
            request.ppi = ppi;
            request.pixelRatio = pixelRatio;
            request.language = language;
            request.linearity = linearity;
            request.carrier = carrier;
            request.connectionType = connectionType;
            request.lat = lat;
            request.lon = lon;
            request.gdprConsent = gdprConsent;
            request.extraUrlQuery = extraUrlQuery;
            request.adWidth = adWidth;
            request.adHeight = adHeight;
            request.api = api;
            // Needs "this." because the local variable named request hides the field of the same
            // name.
            request.request = this.request;
            request.ver = ver;
            return request;
        }

        @NonNull
        public Builder carrier(@Nullable String carrier) {
            this.carrier = carrier;
            return this;
        }

        @NonNull
        public Builder connectionType(@Nullable String connectionType) {
            this.connectionType = connectionType;
            return this;
        }

        @NonNull
        public Builder deviceHeight(int deviceHeight) {
            this.deviceHeight = deviceHeight;
            return this;
        }

        @NonNull
        public Builder deviceWidth(int deviceWidth) {
            this.deviceWidth = deviceWidth;
            return this;
        }

        @NonNull
        public Builder extraUrlQuery(@Nullable String extraUrlQuery) {
            this.extraUrlQuery = extraUrlQuery;
            return this;
        }

        @NonNull
        public Builder gdprConsent(final boolean gdprConsent) {
            this.gdprConsent = gdprConsent;
            return this;
        }

        @NonNull
        public Builder language(@Nullable String language) {
            this.language = language;
            return this;
        }

        /**
         * Accepts null, which clears a coordinate set earlier.
         */
        @NonNull
        public Builder lat(@Nullable Double lat) {
            this.lat = lat;
            return this;
        }

        @NonNull
        public Builder linearity(int linearity) {
            this.linearity = linearity;
            return this;
        }

        @NonNull
        public Builder lon(@Nullable Double lon) {
            this.lon = lon;
            return this;
        }

        @NonNull
        public Builder model(@Nullable String model) {
            this.model = model;
            return this;
        }

        @NonNull
        public Builder osVersion(@Nullable String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        @NonNull
        public Builder pixelRatio(float pixelRatio) {
            this.pixelRatio = pixelRatio;
            return this;
        }

        @NonNull
        public Builder ppi(float ppi) {
            this.ppi = ppi;
            return this;
        }

        /**
         * Stores the raw string without parsing it, so malformed JSON passes through unchecked.
         */
        @NonNull
        public Builder request(@Nullable String request) {
            this.request = request;
            return this;
        }

        @NonNull
        public Builder ver(@Nullable String ver) {
            this.ver = ver;
            return this;
        }
    }
}
