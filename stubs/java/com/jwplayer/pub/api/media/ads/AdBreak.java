// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.ads;

/** An ad break of a VAST schedule: g = its skip offset, null where the config's applies. */
public class AdBreak {
    private final Integer skipOffset;

    public AdBreak(Integer skipOffset) {
        this.skipOffset = skipOffset;
    }

    public Integer g() {
        return skipOffset;
    }
}
