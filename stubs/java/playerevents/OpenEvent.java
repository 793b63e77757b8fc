// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class OpenEvent extends PlayerEvent2 {
    public OpenEvent(CastHelper player) {
        super(player);
    }
}
