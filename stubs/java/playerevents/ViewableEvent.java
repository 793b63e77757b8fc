// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class ViewableEvent extends PlayerEvent2 {
    private final boolean viewable;

    public ViewableEvent(CastHelper player, boolean viewable) {
        super(player);
        this.viewable = viewable;
    }
}
