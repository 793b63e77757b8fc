/*
 * Converts a viewability message into a ViewableEvent; other ViewableEventType constants yield
 * null.
 */
package app.bridge.parse;

import org.json.JSONObject;

import eventtypes.ViewableEventType;
import playerevents.PlayerEvent2;
import playerevents.ViewableEvent;

public final class ViewableParser extends EventParser {
    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject data) {
        PlayerEvent2 event = null;
        switch ((ViewableEventType) type) {
            case VIEWABLE:
                // Viewability arrives as a number: any value above 0 counts as viewable, and a
                // missing key reads as 0, which gives false.
                boolean viewable = data.optInt("viewable", 0) > 0;
                event = new ViewableEvent(getPlayer(), viewable);
                break;
        }

        return event;
    }
}
