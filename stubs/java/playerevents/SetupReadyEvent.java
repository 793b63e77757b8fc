// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class SetupReadyEvent extends PlayerEvent2 {
    private final double setupTime;

    public SetupReadyEvent(CastHelper player, double setupTime) {
        super(player);
        this.setupTime = setupTime;
    }
}
