// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class CloseEvent extends PlayerEvent2 {
    public CloseEvent(CastHelper player) {
        super(player);
    }
}
