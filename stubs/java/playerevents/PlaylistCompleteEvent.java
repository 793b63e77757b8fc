// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class PlaylistCompleteEvent extends PlayerEvent2 {
    public PlaylistCompleteEvent(CastHelper player) {
        super(player);
    }
}
