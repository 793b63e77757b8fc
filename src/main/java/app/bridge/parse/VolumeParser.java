/*
 * Converts mute and volume messages into MuteEvent or VolumeEvent for the current player.
 */
package app.bridge.parse;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.VolumeEventType;
import playerevents.MuteEvent;
import playerevents.PlayerEvent2;
import playerevents.VolumeEvent;

public final class VolumeParser extends EventParser {
    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject data) throws JSONException {
        PlayerEvent2 event = null;
        switch ((VolumeEventType) type) {
            case MUTE:
                // A missing "mute" key reads as not muted.
                boolean muted = data.optBoolean("mute", false);
                event = new MuteEvent(getPlayer(), muted);
                break;
            case VOLUME:
                // "volume" is required, so a missing or non-numeric value throws JSONException.
                // Reading player directly gives the same value getPlayer returns.
                int volume = data.getInt("volume");
                event = new VolumeEvent(player, volume);
                break;
        }

        return event;
    }
}
