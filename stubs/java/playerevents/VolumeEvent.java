// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class VolumeEvent extends PlayerEvent2 {
    private final int volume;

    public VolumeEvent(CastHelper player, int volume) {
        super(player);
        this.volume = volume;
    }
}
