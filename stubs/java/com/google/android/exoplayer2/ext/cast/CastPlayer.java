// Stand-in for ExoPlayer's cast extension (not served): a player that has no cast session, so it
// never reports one; only what the app calls.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.gms.cast.framework.CastContext;

public class CastPlayer {
    private SessionAvailabilityListener listener;

    public CastPlayer(CastContext castContext) {
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        this.listener = listener;
    }

    public void removeItem(int index) {
    }

    public boolean isCastSessionAvailable() {
        return false;
    }

    public void loadItem(com.google.android.gms.cast.MediaQueueItem item, long positionMs) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public long getContentPosition() {
        return 0;
    }

    public void release() {
        this.listener = null;
    }
}
