/*
 * Device snapshot for the stat web service: id, screen size and density, maker, model and optional
 * location. It is built through Builder, whose build copies all eight fields. Getters are
 * package-private.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StatRequest {
    private String androidId;
    private int density;
    private int height;
    /**
     * Boxed so that a missing coordinate stays null rather than 0.
     */
    private Double lat;
    private Double lon;
    private String manufacturer;
    private String model;
    private int width;

    @Nullable
    String getAndroidId() {
        return androidId;
    }

    int getDensity() {
        return density;
    }

    int getHeight() {
        return height;
    }

    @Nullable
    Double getLat() {
        return lat;
    }

    @Nullable
    Double getLon() {
        return lon;
    }

    @Nullable
    String getManufacturer() {
        return manufacturer;
    }

    @Nullable
    String getModel() {
        return model;
    }

    int getWidth() {
        return width;
    }

    /**
     * Private so that only Builder creates instances.
     */
    private StatRequest() {
    }

    /**
     * Fields left unset keep defaults: 0 for size and density, null for strings and coordinates.
     */
    public static class Builder {
        private String androidId;
        private int density;
        private int height;
        private Double lat;
        private Double lon;
        private String manufacturer;
        private String model;
        private int width;

        public Builder() {
        }

        public @NonNull
        Builder androidId(@Nullable String androidId) {
            this.androidId = androidId;
            return this;
        }

        /**
         * Each call returns a fresh object, so later setter calls on this Builder do not change
         * requests that were already built.
         */
        public @NonNull
        StatRequest build() {
            StatRequest sdkLog = new StatRequest();
            sdkLog.androidId = androidId;
            sdkLog.height = height;
            sdkLog.width = width;
            sdkLog.density = density;
            sdkLog.manufacturer = manufacturer;
            sdkLog.model = model;
            sdkLog.lat = lat;
            sdkLog.lon = lon;
            return sdkLog;
        }

        public @NonNull
        Builder density(int density) {
            this.density = density;
            return this;
        }

        public @NonNull
        Builder height(int height) {
            this.height = height;
            return this;
        }

        public @NonNull
        Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public @NonNull
        Builder lon(Double lon) {
            this.lon = lon;
            return this;
        }

        /**
         * Annotated non-null, yet the field and getter allow null when this setter is never
         * called.
         */
        public @NonNull
        Builder manufacturer(@NonNull String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public @NonNull
        Builder model(@NonNull String model) {
            this.model = model;
            return this;
        }

        public @NonNull
        Builder width(int width) {
            this.width = width;
            return this;
        }
    }
}
