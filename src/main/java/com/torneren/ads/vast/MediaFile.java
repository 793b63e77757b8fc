/*
 * Describes one media file as an immutable value. URL, delivery method, MIME type and pixel size
 * are required, while codec, id, bitrates, scalability, aspect-ratio flag and API framework are
 * optional. Builder takes the five required values in its constructor and offers chained setters
 * for the optional ones; its build call hands everything to the private constructor. The nested
 * Delivery enum turns a delivery string into a fixed set of constants, and any unrecognized text
 * falls to UNKNOWN.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MediaFile {
    /**
     * A MIME type string exposed for callers; this class never compares type against it.
     */
    public static final String TYPE_AUDIO_MP3 = "audio/mp3";
    @Nullable
    private final String apiFramework;
    /**
     * Bitrates are boxed Double, so null can mean "not given", separate from a real value of 0.0.
     */
    @Nullable
    private final Double bitrate;
    @Nullable
    private final String codec;
    @NonNull
    private final Delivery delivery;
    /**
     * Width and height are primitive ints, so unlike the optional fields they always hold a value,
     * taken from the Builder constructor.
     */
    private final int height;
    @Nullable
    private final String id;
    /**
     * Boxed Boolean with three states: true, false, or null when no value was set.
     */
    @Nullable
    private final Boolean maintainAspectRatio;
    @Nullable
    private final Double maxBitrate;
    @Nullable
    private final Double minBitrate;
    /**
     * Kept as a string rather than a boolean, so it is not parsed here.
     */
    @Nullable
    private final String scalable;
    @NonNull
    private final String type;
    @NonNull
    private final String url;
    private final int width;

    private MediaFile(@NonNull String url, @NonNull Delivery delivery, @NonNull String type, int width, int height, @Nullable String codec, @Nullable String id, @Nullable Double bitrate, @Nullable Double minBitrate, @Nullable Double maxBitrate, @Nullable String scalable, @Nullable Boolean maintainAspectRatio, @Nullable String apiFramework) {
        this.url = url;
        this.delivery = delivery;
        this.type = type;
        this.width = width;
        this.height = height;
        this.codec = codec;
        this.id = id;
        this.bitrate = bitrate;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.scalable = scalable;
        this.maintainAspectRatio = maintainAspectRatio;
        this.apiFramework = apiFramework;
    }

    @Nullable
    public String getApiFramework() {
        return apiFramework;
    }

    @Nullable
    public Double getBitrate() {
        return bitrate;
    }

    @Nullable
    public String getCodec() {
        return codec;
    }

    @NonNull
    public Delivery getDelivery() {
        return delivery;
    }

    public int getHeight() {
        return height;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public Boolean getMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    @Nullable
    public Double getMaxBitrate() {
        return maxBitrate;
    }

    @Nullable
    public Double getMinBitrate() {
        return minBitrate;
    }

    @Nullable
    public String getScalable() {
        return scalable;
    }

    @NonNull
    public String getType() {
        return type;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The five constructor arguments are required, and every optional field stays null until its
     * setter runs. Width, height, url, delivery and type have no setters, so they cannot change
     * after the Builder is created.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        @Nullable
        private String apiFramework;
        @Nullable
        private Double bitrate;
        @Nullable
        private String codec;
        @NonNull
        private Delivery delivery;
        private int height;
        @Nullable
        private String id;
        @Nullable
        private Boolean maintainAspectRatio;
        @Nullable
        private Double maxBitrate;
        @Nullable
        private Double minBitrate;
        @Nullable
        private String scalable;
        @NonNull
        private String type;
        @NonNull
        private String url;
        private int width;

        public Builder(@NonNull String url, @NonNull Delivery delivery, @NonNull String type, int width, int height) {
            this.url = url;
            this.delivery = delivery;
            this.type = type;
            this.width = width;
            this.height = height;
        }

        @NonNull
        public Builder apiFramework(@Nullable String apiFramework) {
            this.apiFramework = apiFramework;
            return this;
        }

        @NonNull
        public Builder bitrate(@Nullable Double bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        /**
         * Each call creates a new MediaFile from the current fields, so a Builder can be reused.
         * For example, calling bitrate(800.0) and then build again yields a second file that
         * differs only in bitrate.
         */
        public MediaFile build() {
            return new MediaFile(url, delivery, type, width, height, codec, id, bitrate, minBitrate, maxBitrate, scalable, maintainAspectRatio, apiFramework);
        }

        @NonNull
        public Builder codec(@Nullable String codec) {
            this.codec = codec;
            return this;
        }

        @NonNull
        public Builder id(@Nullable String id) {
            this.id = id;
            return this;
        }

        @NonNull
        public Builder maintainAspectRatio(@Nullable Boolean maintainAspectRatio) {
            this.maintainAspectRatio = maintainAspectRatio;
            return this;
        }

        @NonNull
        public Builder maxBitrate(@Nullable Double maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        @NonNull
        public Builder minBitrate(@Nullable Double minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        @NonNull
        public Builder scalable(@Nullable String scalable) {
            this.scalable = scalable;
            return this;
        }
    }

    /**
     * Maps a delivery string to one of three constants; each constant keeps its text form, which
     * getValue returns.
     */
    enum Delivery {
        UNKNOWN(""),
        PROGRESSIVE("progressive"),
        STREAMING("streaming");
        @NonNull
        private String value;

        Delivery(@NonNull String value) {
            this.value = value;
        }

        /**
         * Matching is exact and case-sensitive: "progressive" gives PROGRESSIVE and "streaming"
         * gives STREAMING. Anything else, such as "Streaming" or " progressive" with a leading
         * space, gives UNKNOWN. Passing null throws NullPointerException, because a switch on a
         * null String does.
         */
        public static Delivery from(@NonNull String deliveryValue) {
            switch (deliveryValue) {
                case "progressive":
                    return Delivery.PROGRESSIVE;
                case "streaming":
                    return Delivery.STREAMING;
                default:
                    return UNKNOWN;
            }
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }
}
