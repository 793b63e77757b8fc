// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class ClickOpenEvent extends PlayerEvent2 {
    public ClickOpenEvent(CastHelper player) {
        super(player);
    }
}
