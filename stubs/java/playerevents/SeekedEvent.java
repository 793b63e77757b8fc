// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class SeekedEvent extends PlayerEvent2 {
    private final double position;

    public SeekedEvent(CastHelper player, double position) {
        super(player);
        this.position = position;
    }
}
