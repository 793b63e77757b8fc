/*
 * Delivers playlist-level events: PLAYLIST_COMPLETE, PLAYLIST and PLAYLIST_ITEM each go to every
 * key in the set, with the key cast to the matching listener interface and the event to the
 * matching data class.
 */
package events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import eventdata.PlaylistItemEvent;
import eventdata.PlaylistCompleteEvent;
import eventdata.PlaylistEvent;
import eventdata.EventKey;
import eventdata.PlayerEvent2;

import eventtypes.EventType;

import listeners.PlaylistItemListener;
import listeners.PlaylistCompleteListener;
import listeners.PlaylistListener;

public final class PlaylistEventDispatcher extends ComponentEvents {
    public PlaylistEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        // eventType must be an EventType constant; a constant of another enum throws
        // ClassCastException at this cast.
        switch ((EventType) eventType) {
            case PLAYLIST_COMPLETE:
                Iterator listeners = eventKeys.iterator();

                // Completion listeners are called in the set's iteration order, all with the same
                // event.
                while (listeners.hasNext()) {
                    EventKey listener = (EventKey) listeners.next();
                    ((PlaylistCompleteListener) listener).onPlaylistComplete((PlaylistCompleteEvent) event);
                }
                // break and return end the method alike here, since nothing follows the switch.
                break;
            case PLAYLIST:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((PlaylistListener) listener).onPlaylist((PlaylistEvent) event);
                }
                return;
            case PLAYLIST_ITEM:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((PlaylistItemListener) listener).onPlaylistItem((PlaylistItemEvent) event);
                }
                return;
        }
    }
}
