// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class ClickEvent extends PlayerEvent2 {
    private final String method;

    public ClickEvent(CastHelper player, String method) {
        super(player);
        this.method = method;
    }
}
