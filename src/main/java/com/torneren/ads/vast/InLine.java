/*
 * Holds the inline body of a VAST ad as an immutable value: ad system, title, impression and
 * creative lists, plus optional description, advertiser, surveys, error entries, pricing and a
 * string-to-string extensions map. The constructor is private, so Builder is the only way to
 * create one. Its constructor takes the four required values, and chained setters fill the
 * optional ones, each defaulting to null. Lists and the map are kept by reference, so a caller who
 * changes them after build changes what the getters return.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class InLine {
    /**
     * String constants published for callers; nothing in this class reads them or checks the keys
     * of the extensions map against them.
     */
    public static final String EXTENSION_TYPE = "type";
    public static final String EXTENSION_IS_CLICKABLE = "isClickable";
    public static final String EXTENSION_LINK_TXT = "linkTxt";
    public static final String EXTENSION_SKIP_TIME = "skipTime";
    public static final String EXTENSION_SKIP_TIME2 = "skipTime2";
    public static final String EXTENSION_START_TIME = "startTime";
    @NonNull
    private final String adSystem;
    @NonNull
    private final String adTitle;
    @Nullable
    private final String advertiser;
    @NonNull
    private final List<Creative> creatives;
    @Nullable
    private final String description;
    /**
     * Null when errors(...) was never called or was passed null; an empty list is kept as an empty
     * list, so null and empty stay distinct.
     */
    @Nullable
    private final List<String> errors;
    /**
     * Null unless extensions(...) supplied a map; the map is stored as given and its keys are not
     * validated.
     */
    @Nullable
    private final Map<String, String> extensions;
    @NonNull
    private final List<String> impressions;
    @Nullable
    private final Pricing pricing;
    @Nullable
    private final List<String> surveys;

    private InLine(@NonNull String adSystem, @NonNull String adTitle, @NonNull List<String> impressions, @NonNull List<Creative> creatives, @Nullable String description, @Nullable String advertiser, @Nullable List<String> surveys, @Nullable List<String> errors, @Nullable Pricing pricing, @Nullable Map<String, String> extensions) {
        this.adSystem = adSystem;
        this.adTitle = adTitle;
        this.impressions = impressions;
        this.creatives = creatives;
        this.description = description;
        this.advertiser = advertiser;
        this.surveys = surveys;
        this.errors = errors;
        this.pricing = pricing;
        this.extensions = extensions;
    }

    @NonNull
    public String getAdSystem() {
        return adSystem;
    }

    @NonNull
    public String getAdTitle() {
        return adTitle;
    }

    @Nullable
    public String getAdvertiser() {
        return advertiser;
    }

    /**
     * Returns the same list object that was passed to the Builder, not a copy, so edits made
     * through it are visible to every holder of this InLine.
     */
    @NonNull
    public List<Creative> getCreatives() {
        return creatives;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public List<String> getErrors() {
        return errors;
    }

    @Nullable
    public Map<String, String> getExtensions() {
        return extensions;
    }

    @NonNull
    public List<String> getImpressions() {
        return impressions;
    }

    @Nullable
    public Pricing getPricing() {
        return pricing;
    }

    @Nullable
    public List<String> getSurveys() {
        return surveys;
    }

    @SuppressWarnings("unused")
    public static class Builder {
        @NonNull
        private final String adSystem;
        @NonNull
        private final String adTitle;
        @Nullable
        private String advertiser = null;
        @NonNull
        private final List<Creative> creatives;
        @Nullable
        private String description = null;
        @Nullable
        private List<String> errors = null;
        @Nullable
        private Map<String, String> extensions = null;
        @NonNull
        private final List<String> impressions;
        @Nullable
        private Pricing pricing = null;
        @Nullable
        private List<String> surveys = null;

        /**
         * The four arguments are the values every InLine carries. Nothing here checks that the
         * lists are non-empty, so an ad with zero impressions or zero creatives builds without
         * error.
         */
        public Builder(@NonNull String adSystem, @NonNull String adTitle, @NonNull List<String> impressions, @NonNull List<Creative> creatives) {
            this.adSystem = adSystem;
            this.adTitle = adTitle;
            this.impressions = impressions;
            this.creatives = creatives;
        }

        @NonNull
        public Builder advertiser(@SuppressWarnings("SameParameterValue") @Nullable String advertiser) {
            this.advertiser = advertiser;
            return this;
        }

        /**
         * Passes the current fields straight through; calling build twice returns two InLine
         * objects that share the same list and map instances.
         */
        @NonNull
        public InLine build() {
            return new InLine(adSystem, adTitle, impressions, creatives, description, advertiser, surveys, errors, pricing, extensions);
        }

        @NonNull
        public Builder description(@SuppressWarnings("SameParameterValue") @Nullable String description) {
            this.description = description;
            return this;
        }

        @NonNull
        public Builder errors(@SuppressWarnings("SameParameterValue") @Nullable List<String> errors) {
            this.errors = errors;
            return this;
        }

        @NonNull
        public Builder extensions(@Nullable Map<String, String> extensions) {
            this.extensions = extensions;
            return this;
        }

        @NonNull
        public Builder pricing(@SuppressWarnings("SameParameterValue") @Nullable Pricing pricing) {
            this.pricing = pricing;
            return this;
        }

        @NonNull
        public Builder surveys(@SuppressWarnings("SameParameterValue") @Nullable List<String> surveys) {
            this.surveys = surveys;
            return this;
        }
    }
}
