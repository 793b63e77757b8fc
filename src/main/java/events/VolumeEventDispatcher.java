/*
 * Delivers VOLUME and MUTE events to every key in the set, with the key cast to VolumeListener or
 * MuteListener and the event to the matching data class.
 */
package events;

import android.os.Handler;

import java.util.Set;

import eventdata.PlayerEvent2;
import eventdata.VolumeEvent;
import eventdata.MuteEvent;
import eventdata.EventKey;

import eventtypes.VolumeEventType;

import listeners.MuteListener;
import listeners.VolumeListener;

public final class VolumeEventDispatcher extends ComponentEvents {
    public VolumeEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        switch ((VolumeEventType) eventType) {
            case VOLUME:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((VolumeListener) listener).onVolume((VolumeEvent) event);
                }
                // Same effect as the return in the MUTE case, since nothing follows the switch.
                break;
            case MUTE:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((MuteListener) listener).onMute((MuteEvent) event);
                }
                return;
        }
    }
}
