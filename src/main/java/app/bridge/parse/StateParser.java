/*
 * Converts player state messages into events. The play, pause, buffer and idle cases read the
 * previous state through parseOldState. Error, warning and first-frame read optional fields with
 * defaults, while the playback-rate case requires its value.
 */
package app.bridge.parse;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.ErrorEvent;
import eventtypes.StateEventType;
import playback.PlayerState;
import playerevents.AdCompleteEvent;
import playerevents.AdErrorEvent2;
import playerevents.BufferEvent;
import playerevents.FirstFrameEvent;
import playerevents.IdleEvent;
import playerevents.PlayEvent;
import playerevents.PlaybackRateEvent;
import playerevents.PlayerEvent2;
import playerevents.WarningEvent;

public final class StateParser extends EventParser {
    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject dataObject) throws JSONException {
        PlayerEvent2 event = null;
        switch ((StateEventType) type) {
            case PLAY:
                // The cases that read the old state throw JSONException or
                // IllegalArgumentException instead of returning null when "oldstate" is missing or
                // unknown.
                PlayerState oldState = parseOldState(dataObject);
                event = new PlayEvent(getPlayer(), oldState);
                break;
            case PAUSE:
                oldState = parseOldState(dataObject);
                event = new AdErrorEvent2(getPlayer(), oldState);
                break;
            case BUFFER:
                oldState = parseOldState(dataObject);
                event = new BufferEvent(getPlayer(), oldState);
                break;
            case COMPLETE:
                event = new AdCompleteEvent(getPlayer());
                break;
            case IDLE:
                oldState = parseOldState(dataObject);
                event = new IdleEvent(getPlayer(), oldState);
                break;
            case ERROR:
                String message = dataObject.optString("message", "");
                // Both numbers default to -1 when their keys are absent.
                int exceptionIdentifier = dataObject.optInt("exceptionIdentifier", -1);
                int code = dataObject.optInt("code", -1);
                event = new ErrorEvent(getPlayer(), message, exceptionIdentifier, code);
                break;
            case WARNING:
                message = dataObject.optString("message", "");
                event = new WarningEvent(getPlayer(), message);
                break;
            case FIRST_FRAME:
                double loadTime = dataObject.optDouble("loadTime", 0);
                event = new FirstFrameEvent(getPlayer(), loadTime);
                break;
            case PLAYBACK_RATE_CHANGED:
                // Unlike the other numeric reads here, getDouble throws JSONException when
                // "playbackRate" is missing or not numeric.
                double playbackRate = dataObject.getDouble("playbackRate");
                event = new PlaybackRateEvent(getPlayer(), playbackRate);
                break;
        }

        return event;
    }

    /**
     * Upper-cases the "oldstate" string in the US locale and looks it up by name, so "paused" is
     * looked up as "PAUSED". The fixed locale keeps the result independent of the device locale;
     * under a Turkish default, "idle" would not become "IDLE". getString throws JSONException for
     * a missing key, and valueOf throws IllegalArgumentException for a name with no matching
     * constant.
     */
    private static PlayerState parseOldState(JSONObject dataObject) throws JSONException {
        String oldStateString = dataObject.getString("oldstate");
        return PlayerState.valueOf(oldStateString.toUpperCase(Locale.US));
    }
}
