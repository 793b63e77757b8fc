// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.playlists;

/** d = id, e = start time, c = end time (s). */
public class ExternalMetadata {
    private final int id;
    private final double startTime;
    private final double endTime;

    public ExternalMetadata(int id, double startTime, double endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int d() {
        return id;
    }

    public double e() {
        return startTime;
    }

    public double c() {
        return endTime;
    }
}
