// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class SetupErrorEvent extends PlayerEvent2 {
    private final String message;
    private final int code;

    public SetupErrorEvent(CastHelper player, String message, int code) {
        super(player);
        this.message = message;
        this.code = code;
    }
}
