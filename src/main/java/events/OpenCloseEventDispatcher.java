/*
 * Routes related CLOSE, PLAY and OPEN events, first casting the event to the playlist close,
 * play-item or playlist open class. In each case an empty key set means nothing is delivered and
 * the method returns. Otherwise only the first key is reached: it is handed to m_2.a, and then the
 * method throws.
 */
package events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import eventdata.PlaylistCloseEvent;
import eventdata.PlaylistOpenEvent;
import eventdata.PlayItemEvent;
import eventdata.PlayerEvent2;
import eventdata.EventKey;

import eventtypes.RelatedEventType;

public final class OpenCloseEventDispatcher extends ComponentEvents {
    public OpenCloseEventDispatcher(Handler handler) {
        super(handler);
    }

    // No listener type exists for these events; a registered listener always fails here.
    @Override
    final void dispatchEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        switch ((RelatedEventType) eventType) {
            case CLOSE:
                // The cast runs before the set is checked, so an event of the wrong class throws
                // ClassCastException even with no listeners.
                PlaylistCloseEvent closeEvent = (PlaylistCloseEvent) event;
                Iterator listeners = eventKeys.iterator();

                // An if, not a loop: at most the first key in iteration order is touched.
                if (listeners.hasNext()) {
                    EventKey listener = (EventKey) listeners.next();
                    com.airbnb.epoxy.m_2.a(listener);
                    throw null;
                }

                return;
            case PLAY:
                PlayItemEvent playItemEvent = (PlayItemEvent) event;
                Iterator playListeners = eventKeys.iterator();

                if (playListeners.hasNext()) {
                    EventKey listener = (EventKey) playListeners.next();
                    com.airbnb.epoxy.m_2.a(listener);
                    throw null;
                }

                // Ends the switch just as the other cases' return statements do.
                break;
            case OPEN:
                PlaylistOpenEvent openEvent = (PlaylistOpenEvent) event;
                Iterator openListeners = eventKeys.iterator();

                if (openListeners.hasNext()) {
                    EventKey listener = (EventKey) openListeners.next();
                    com.airbnb.epoxy.m_2.a(listener);
                    throw null;
                }

                return;
        }
    }
}
