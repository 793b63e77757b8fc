// Stand-in: JW Player's player object (the story screen's JW playback path) is not served by any
// registry. Only the members the app calls; it plays nothing and reports position 0.
package player;

import playercallbacks.CastCallback;
import playerevents.CastEventType;

public class CastHelper {
    public void h(CastCallback callback, CastEventType type) {
    }

    public void updateCastState(boolean connected, boolean fromUser) {
    }

    public double getPosition() {
        return 0.0;
    }

    public int getPlaybackState() {
        return 0;
    }
}
