/*
 * Maps open and close notifications to OpenEvent or CloseEvent for the current player without
 * reading the JSON payload; other PipEventType constants yield null.
 */
package app.bridge.parse;

import org.json.JSONObject;

import eventtypes.PipEventType;
import playerevents.CloseEvent;
import playerevents.OpenEvent;
import playerevents.PlayerEvent2;

public final class LifecycleParser extends EventParser {
    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject dataObject) {
        PlayerEvent2 event = null;
        // A type from another enum class throws ClassCastException at this cast.
        switch ((PipEventType) type) {
            case OPEN:
                event = new OpenEvent(getPlayer());
                break;
            case CLOSE:
                event = new CloseEvent(getPlayer());
                break;
        }

        return event;
    }
}
