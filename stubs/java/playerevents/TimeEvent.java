// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class TimeEvent extends PlayerEvent2 {
    private final double position;
    private final double duration;

    public TimeEvent(CastHelper player, double position, double duration) {
        super(player);
        this.position = position;
        this.duration = duration;
    }
}
