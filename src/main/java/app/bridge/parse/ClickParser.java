/*
 * Turns click, open and close sharing messages into player events, each bound to the CastHelper
 * stored through setPlayer; only the click case reads the JSON payload.
 */
package app.bridge.parse;

import org.json.JSONObject;

import eventtypes.SharingEventType;
import playerevents.ClickCloseEvent;
import playerevents.ClickEvent;
import playerevents.ClickOpenEvent;
import playerevents.PlayerEvent2;

public final class ClickParser extends EventParser {
    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject data) {
        PlayerEvent2 event = null;
        // A type from another enum class throws ClassCastException at this cast, and a
        // SharingEventType constant without a case leaves event null.
        switch ((SharingEventType) type) {
            case CLICK:
                // A missing "method" key gives an empty string rather than an exception.
                String method = data.optString("method", "");
                event = new ClickEvent(getPlayer(), method);
                break;
            case OPEN:
                event = new ClickOpenEvent(getPlayer());
                break;
            case CLOSE:
                event = new ClickCloseEvent(getPlayer());
                break;
        }

        return event;
    }
}
