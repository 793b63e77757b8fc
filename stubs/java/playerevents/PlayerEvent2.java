// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

/** An event of the player. */
public abstract class PlayerEvent2 {
    private final CastHelper player;

    protected PlayerEvent2(CastHelper player) {
        this.player = player;
    }
}
