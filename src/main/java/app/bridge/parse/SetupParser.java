/*
 * Converts setup results into a ready event with the setup time or an error event with a message
 * and code. Every field is optional: setupTime defaults to 0, message to an empty string and code
 * to -1.
 */
package app.bridge.parse;

import org.json.JSONObject;

import eventtypes.ReadyEventType;
import playerevents.PlayerEvent2;
import playerevents.SetupErrorEvent;
import playerevents.SetupReadyEvent;

public final class SetupParser extends EventParser {
    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject dataObject) {
        PlayerEvent2 event = null;
        switch ((ReadyEventType) type) {
            case READY:
                double setupTime = dataObject.optDouble("setupTime", 0);
                event = new SetupReadyEvent(getPlayer(), setupTime);
                break;
            case SETUP_ERROR:
                String message = dataObject.optString("message", "");
                int code = dataObject.optInt("code", -1);
                event = new SetupErrorEvent(getPlayer(), message, code);
                break;
        }

        return event;
    }
}
