/*
 * Delivers seek and time events through the EventDispatcher base. SEEKED, SEEK and TIME each go to
 * every key in the set, with the key cast to the matching listener interface and the event to the
 * matching data class.
 */
package events;

import android.os.Handler;

import java.util.Set;

import eventdata.PlayerEvent2;
import eventdata.SeekEvent;
import eventdata.SeekedEvent;
import eventdata.TimeEvent;
import eventdata.EventKey;

import eventtypes.SeekEventType;

import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.TimeListener;

public final class SeekEventDispatcher extends EventDispatcher {
    public SeekEventDispatcher(Handler mainHandler, PlaylistEventDispatcher playlistDispatcher, ActionBinder eventRegistry) {
        // An empty SeekEventType array is passed where PlayerEventDispatcher passes ERROR and
        // WARNING.
        super(mainHandler, playlistDispatcher, eventRegistry, new SeekEventType[0]);
    }

    @Override
    final void deliverEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        switch ((SeekEventType) eventType) {
            case SEEKED:
                // A key that is not a SeekedListener throws ClassCastException, and later keys are
                // not called.
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((SeekedListener) listener).onSeeked((SeekedEvent) event);
                }
                return;
            case SEEK:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((SeekListener) listener).onSeek((SeekEvent) event);
                }
                return;
            case TIME:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((TimeListener) listener).onTime((TimeEvent) event);
                }
                // Same effect as return, since nothing follows the switch.
                break;
        }
    }
}
