/*
 * Holds the linear part of a creative as a value: a duration string, a list of media files,
 * optional video clicks, tracking events and ad parameters, plus a skip offset. It can be created
 * directly through its public constructor or through Builder. Builder's build call forwards every
 * field to that constructor unchanged.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class Linear {
    @Nullable
    private final AdParameters adParameters;
    @Nullable
    private final String duration;
    @Nullable
    private final List<MediaFile> mediaFiles;
    @Nullable
    private String skipOffset;
    @Nullable
    private final List<Tracking> trackingEvents;
    @Nullable
    private final VideoClicks videoClicks;

    /**
     * Arguments are stored as given, with no checks or copies; duration stays a string and is
     * never parsed into a time value here.
     */
    public Linear(@Nullable String skipOffset, @NonNull String duration, @NonNull List<MediaFile> mediaFiles, @Nullable VideoClicks videoClicks, @Nullable List<Tracking> trackingEvents, @Nullable AdParameters adParameters) {
        this.skipOffset = skipOffset;
        this.duration = duration;
        this.mediaFiles = mediaFiles;
        this.videoClicks = videoClicks;
        this.trackingEvents = trackingEvents;
        this.adParameters = adParameters;
    }

    @Nullable
    public AdParameters getAdParameters() {
        return adParameters;
    }

    @Nullable
    public String getDuration() {
        return duration;
    }

    @Nullable
    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    /**
     * Null when no tracking list was given; each Tracking in it pairs an event name with a value
     * string.
     */
    @Nullable
    public List<Tracking> getTrackingEvents() {
        return trackingEvents;
    }

    @Nullable
    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    /**
     * All fields start null. The duration and mediaFiles setters are package-private, so only code
     * in this package can set them, while the other setters are public.
     */
    public static class Builder {
        @Nullable
        private AdParameters adParameters;
        @Nullable
        private String duration;
        @Nullable
        private List<MediaFile> mediaFiles;
        @Nullable
        private String skipOffset;
        @Nullable
        private List<Tracking> trackingEvents;
        @Nullable
        private VideoClicks videoClicks;

        @NonNull
        public Builder adParameters(@Nullable AdParameters adParameters) {
            this.adParameters = adParameters;
            return this;
        }

        /**
         * Each call creates a new Linear from the fields as they are now; setter calls made later
         * do not affect it.
         */
        public Linear build() {
            return new Linear(skipOffset, duration, mediaFiles, videoClicks, trackingEvents, adParameters);
        }

        @NonNull
        Builder duration(@Nullable String duration) {
            this.duration = duration;
            return this;
        }

        @NonNull
        Builder mediaFiles(@Nullable List<MediaFile> mediaFiles) {
            this.mediaFiles = mediaFiles;
            return this;
        }

        @NonNull
        public Builder skipOffset(@Nullable String skipOffset) {
            this.skipOffset = skipOffset;
            return this;
        }

        @NonNull
        public Builder trackingEvents(@Nullable List<Tracking> trackingEvents) {
            this.trackingEvents = trackingEvents;
            return this;
        }

        @NonNull
        public Builder videoClicks(@Nullable VideoClicks videoClicks) {
            this.videoClicks = videoClicks;
            return this;
        }
    }
}
