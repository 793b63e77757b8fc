/*
 * Converts a fullscreen message into a FullscreenEvent for the current player; any other
 * FullscreenEventType constant yields null.
 */
package app.bridge.parse;

import org.json.JSONObject;

import eventtypes.FullscreenEventType;
import playerevents.FullscreenEvent;
import playerevents.PlayerEvent2;

public final class FullscreenParser extends EventParser {
    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject data) {
        PlayerEvent2 event = null;
        switch ((FullscreenEventType) type) {
            case FULLSCREEN:
                // A missing "fullscreen" key reads as false.
                boolean isFullscreen = data.optBoolean("fullscreen", false);
                event = new FullscreenEvent(getPlayer(), isFullscreen);
                break;
        }

        return event;
    }
}
