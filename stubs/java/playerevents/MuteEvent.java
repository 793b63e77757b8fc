// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class MuteEvent extends PlayerEvent2 {
    private final boolean mute;

    public MuteEvent(CastHelper player, boolean mute) {
        super(player);
        this.mute = mute;
    }
}
