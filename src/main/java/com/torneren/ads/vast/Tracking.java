/*
 * Pairs a tracking event name with a value string, both fixed at construction. The EVENT_
 * constants give event names that callers can compare getEvent against. The constructor accepts
 * any string, though, so a Tracking whose event matches none of them is still created without
 * error.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;

public class Tracking {
    /**
     * Comparison with these must be exact: the strings are mixed-case, such as "firstQuartile", so
     * "firstquartile" matches no constant under equals.
     */
    public static final String EVENT_ACCEPT_INVITATION_LINEAR = "acceptInvitationLinear";
    public static final String EVENT_CLOSE_LINEAR = "closeLinear";
    public static final String EVENT_COLLAPSE = "collapse";
    public static final String EVENT_COMPLETE = "complete";

    public static final String EVENT_CREATIVE_VIEW = "creativeView";
    public static final String EVENT_EXIT_FULLSCREEN = "exitFullscreen";
    public static final String EVENT_EXPAND = "expand";
    public static final String EVENT_FIRST_QUARTILE = "firstQuartile";
    public static final String EVENT_FULLSCREEN = "fullscreen";
    public static final String EVENT_MIDPOINT = "midpoint";
    public static final String EVENT_MUTE = "mute";
    public static final String EVENT_PAUSE = "pause";
    public static final String EVENT_PROGRESS = "progress";
    public static final String EVENT_RESUME = "resume";
    public static final String EVENT_REWIND = "rewind";
    public static final String EVENT_SKIP = "skip";
    public static final String EVENT_START = "start";
    public static final String EVENT_THIRD_QUARTILE = "thirdQuartile";
    public static final String EVENT_UNMUTE = "unmute";
    @NonNull
    private final String event;
    @NonNull
    private final String value;

    public Tracking(@NonNull String event, @NonNull String value) {
        this.event = event;
        this.value = value;
    }

    @NonNull
    public String getEvent() {
        return event;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
