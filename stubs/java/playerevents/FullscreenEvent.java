// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class FullscreenEvent extends PlayerEvent2 {
    private final boolean fullscreen;

    public FullscreenEvent(CastHelper player, boolean fullscreen) {
        super(player);
        this.fullscreen = fullscreen;
    }
}
