// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class SeekEvent extends PlayerEvent2 {
    private final double position;
    private final double offset;

    public SeekEvent(CastHelper player, double position, double offset) {
        super(player);
        this.position = position;
        this.offset = offset;
    }
}
