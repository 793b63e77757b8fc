/*
 * Configuration for one ad network: id, name, default credentials, optional size-specific
 * credentials, zones, an eCPM string, a weight and display options. It has no setters, and
 * instances come only from Builder because the constructor is private. Builder starts with empty
 * credentials and Options(0, Integer.MAX_VALUE), so by default build gives the non-null fields a
 * value. getCredentials(width, height) picks a size-specific credential map when one fits the
 * requested size and otherwise falls back to the default map.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;

/**
 * AdNetwork configuration
 */
public class AdNetworkConfig {

    private final int id;
    @NonNull
    private final String name;
    @NonNull
    private Map<String, String> credentials;
    /**
     * Keys are read as "<width>x<height>" by getCredentials(int, int).
     */
    @Nullable
    private Map<String, Map<String, String>> credentialsBySizes;
    @Nullable
    private Map<String, String> zones;
    @Nullable
    private String ecpm;
    private int weight;
    @NonNull
    private Options opts;
    @Nullable
    private String options;

    /**
     * Compares all nine fields, with the nullable ones compared through Objects.equals so that two
     * nulls match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AdNetworkConfig that = (AdNetworkConfig) o;
        return that.id == id
                && that.weight == weight
                && that.name.equals(name)
                && that.credentials.equals(credentials)
                && Objects.equals(that.credentialsBySizes, credentialsBySizes)
                && Objects.equals(that.zones, zones)
                && Objects.equals(that.ecpm, ecpm)
                && that.opts.equals(opts)
                && Objects.equals(that.options, options);
    }

    @NonNull
    public Map<String, String> getCredentials() {
        return credentials;
    }

    @Nullable
    public Map<String, Map<String, String>> getCredentialsBySizes() {
        return credentialsBySizes;
    }

    @Nullable
    public String getEcpm() {
        return ecpm;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getOptions() {
        return options;
    }

    @NonNull
    public Options getOpts() {
        return opts;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Null both when no zones map was set and when the key is absent.
     */
    @Nullable
    public String getZone(String key) {
        final Map<String, String> zones = getZones();
        if (zones == null) {
            return null;
        }
        return zones.get(key);
    }

    @Nullable
    public Map<String, String> getZones() {
        return zones;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, credentials, credentialsBySizes, zones, ecpm, weight, opts, options);
    }

    /**
     * Prints only id, name, ecpm and weight, not credentials, zones or options.
     */
    @SuppressWarnings("unused")
    @NonNull
    @Override
    public String toString() {
        return "AdNetworkConfig {"
                + "\n" + "id=" + id
                + "\n" + "name='" + name + '\''
                + "\n" + "ecpm='" + ecpm + '\''
                + "\n" + "weight=" + weight
                + "\n}";
    }

    /**
     * Only build calls this; it fills the remaining fields directly afterwards.
     */
    private AdNetworkConfig(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the first size entry found whose width and height are both no larger than the
     * requested ones, where a requested dimension of zero or less places no limit. With width 320
     * and height 0, "300x250" is accepted and "728x90" is skipped. If both dimensions are zero or
     * less, no size map exists or nothing fits, the default credentials are returned.
     */
    public Map<String, String> getCredentials(int width, int height) {
        if (width > 0 || height > 0) {
            if (credentialsBySizes != null) {
                Set<String> keys = this.credentialsBySizes.keySet();
                for (String key : keys) {
                    // A key that is not two integers around an "x", such as "320", throws while
                    // being read and is skipped by the catch below.
                    try {
                        Map<String, String> map = credentialsBySizes.get(key);
                        // keys have the form "<width>x<height>"
                        Scanner scanner = new Scanner(key);
                        scanner.useDelimiter("x");
                        int currentWidth = Integer.parseInt(scanner.next());
                        int currentHeight = Integer.parseInt(scanner.next());
                        scanner.close();
                        // Skips an entry larger than a positive requested dimension: width 300
                        // against "320x50" gives 300 < 320, so the entry is passed over.
                        if ((width < currentWidth && width > 0) || (height < currentHeight && height > 0)) {
                            continue;
                        }
                        return map;
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        return credentials;
    }


    /**
     * A pair of limits compared by value; Builder uses 0 and Integer.MAX_VALUE when none is given.
     */
    public static class Options {

        private final int inactiveTimeout;
        private final int maxShows;

        public Options(int inactiveTimeout, int maxShows) {
            this.inactiveTimeout = inactiveTimeout;
            this.maxShows = maxShows;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final Options that = (Options) o;
            return that.inactiveTimeout == inactiveTimeout
                    && that.maxShows == maxShows;
        }

        public int getInactiveTimeout() {
            return inactiveTimeout;
        }

        public int getMaxShows() {
            return maxShows;
        }

        @Override
        public int hashCode() {
            return Objects.hash(inactiveTimeout, maxShows);
        }

        @NonNull
        @Override
        public String toString() {
            return "Options {"
                    + "\n" + "inactiveTimeout=" + inactiveTimeout
                    + "\n" + "maxShows=" + maxShows
                    + "\n}";
        }
    }

    /**
     * Each setter replaces its field and returns this for chaining; build copies the current
     * references into a new config, so configs built from one builder share the same maps.
     */
    public static class Builder {

        private final int id;
        private final String name;
        private Map<String, String> credentials;
        private Map<String, Map<String, String>> credentialsBySizes;
        private Map<String, String> zones;
        private String ecpm;
        private int weight;
        private String options;
        private Options opts;

        public Builder(int id, @NonNull String name) {
            this.id = id;
            this.name = name;
            credentials = new HashMap<>();
            // Defaults that keep the non-null credentials and opts fields set when the caller
            // supplies neither.
            opts = new Options(0, Integer.MAX_VALUE);
        }

        @NonNull
        public AdNetworkConfig build() {
            final AdNetworkConfig config = new AdNetworkConfig(id, name);
            config.credentials = credentials;
            config.credentialsBySizes = credentialsBySizes;
            config.zones = zones;
            config.ecpm = ecpm;
            config.weight = weight;
            config.opts = opts;
            config.options = options;
            return config;
        }

        @NonNull
        public Builder credentials(@NonNull Map<String, String> value) {
            credentials = value;
            return this;
        }

        @NonNull
        public Builder credentialsBySizes(@Nullable Map<String, Map<String, String>> value) {
            credentialsBySizes = value;
            return this;
        }

        @NonNull
        public Builder ecpm(@Nullable String value) {
            ecpm = value;
            return this;
        }

        @NonNull
        public Builder options(@NonNull String value) {
            options = value;
            return this;
        }

        @NonNull
        public Builder opts(@NonNull Options value) {
            opts = value;
            return this;
        }

        @NonNull
        public Builder weight(int value) {
            weight = value;
            return this;
        }

        @NonNull
        public Builder zones(@Nullable Map<String, String> value) {
            zones = value;
            return this;
        }
    }
}
