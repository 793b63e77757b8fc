// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class LevelsChangedEvent extends PlayerEvent2 {
    private final int currentQuality;

    public LevelsChangedEvent(CastHelper player, int currentQuality) {
        super(player);
        this.currentQuality = currentQuality;
    }
}
