// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class ClickCloseEvent extends PlayerEvent2 {
    public ClickCloseEvent(CastHelper player) {
        super(player);
    }
}
