// Stand-in for ExoPlayer's cast extension (not served); only what the app calls.
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
