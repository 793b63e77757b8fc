/*
 * Holds one creative of an InLine ad as an immutable value: optional ids and API framework, an
 * integer sequence, and optional Linear, NonLinear and CompanionAds parts. The constructor is
 * private, so instances come only from Builder. Builder has a no-argument constructor and a
 * chained setter for every field, so any subset can be set before build.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Creative {
    @Nullable
    private final String adId;
    @Nullable
    private final String apiFramework;
    @Nullable
    private final CompanionAds companionAds;
    @Nullable
    private final String id;
    @Nullable
    private final Linear linear;

    @Nullable
    private final NonLinear nonLinear;
    /**
     * Sequence is a primitive int, so a Creative cannot mark it as absent; see Builder for the
     * value it takes when never set.
     */
    private final int sequence;

    private Creative(@Nullable String id, int sequence, @Nullable String adId, @Nullable String apiFramework, @Nullable Linear linear, @Nullable NonLinear nonLinear, @Nullable CompanionAds companionAds) {
        this.id = id;
        this.sequence = sequence;
        this.adId = adId;
        this.apiFramework = apiFramework;
        this.linear = linear;
        this.nonLinear = nonLinear;
        this.companionAds = companionAds;
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    @Nullable
    public String getApiFramework() {
        return apiFramework;
    }

    @Nullable
    public CompanionAds getCompanionAds() {
        return companionAds;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public Linear getLinear() {
        return linear;
    }

    @Nullable
    public NonLinear getNonLinear() {
        return nonLinear;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Every field starts unset: reference fields are null and sequence is 0 until sequence(int) is
     * called. So build() on a fresh Builder yields a Creative whose object getters all return null
     * and whose getSequence returns 0.
     */
    public static class Builder {
        @Nullable
        private String adId;
        @Nullable
        private Linear linear;
        @Nullable
        private NonLinear nonLinear;
        private int sequence;
        @Nullable
        private CompanionAds companionAds;
        @Nullable
        private String apiFramework;
        @Nullable
        private String id;

        @NonNull
        public Builder adId(@Nullable String adId) {
            this.adId = adId;
            return this;
        }

        @NonNull
        public Builder apiFramework(@Nullable String apiFramework) {
            this.apiFramework = apiFramework;
            return this;
        }

        /**
         * Builds from the fields as they are at the moment of the call; setters called afterwards
         * change only the Builder, not a Creative already built.
         */
        @NonNull
        public Creative build() {
            return new Creative(id, sequence, adId, apiFramework, linear, nonLinear, companionAds);
        }

        @NonNull
        public Builder companionAds(@Nullable CompanionAds companionAds) {
            this.companionAds = companionAds;
            return this;
        }

        @NonNull
        public Builder id(@Nullable String id) {
            this.id = id;
            return this;
        }

        @NonNull
        public Builder linear(@Nullable Linear linear) {
            this.linear = linear;
            return this;
        }

        @NonNull
        public Builder nonLinear(@Nullable NonLinear nonLinear) {
            this.nonLinear = nonLinear;
            return this;
        }

        @NonNull
        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }
    }
}
