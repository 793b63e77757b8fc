/*
 * Converts seek and time messages into SeekEvent, SeekedEvent or TimeEvent. Positions and duration
 * are read as doubles that default to 0 when absent, so no case throws on a missing key.
 */
package app.bridge.parse;

import org.json.JSONObject;

import eventtypes.SeekEventType;
import playerevents.PlayerEvent2;
import playerevents.SeekEvent;
import playerevents.SeekedEvent;
import playerevents.TimeEvent;

public final class SeekParser extends EventParser {
    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject data) {
        PlayerEvent2 event = null;
        // A type from another enum class throws ClassCastException at this cast.
        switch ((SeekEventType) type) {
            case SEEK:
                double targetPosition = data.optDouble("position", 0);
                // "offset" becomes the event's current position, passed after the target
                // "position".
                double currentPosition = data.optDouble("offset", 0);
                event = new SeekEvent(getPlayer(), targetPosition, currentPosition);
                break;
            case SEEKED:
                double position = data.optDouble("position", 0);
                event = new SeekedEvent(getPlayer(), position);
                break;
            case TIME:
                double pos = data.optDouble("position", 0);
                double duration = data.optDouble("duration", 0);
                event = new TimeEvent(getPlayer(), pos, duration);
                break;
        }

        return event;
    }
}
