/*
 * Routes sharing CLOSE, CLICK and OPEN events, first casting the event to the click close, click
 * or click open class. In each case an empty key set means nothing is delivered and the method
 * returns. Otherwise only the first key is reached: it is handed to m_2.a, and then the method
 * throws.
 */
package events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import eventdata.ClickCloseEvent;
import eventdata.ClickEvent;
import eventdata.ClickOpenEvent;
import eventdata.PlayerEvent2;
import eventdata.EventKey;

import eventtypes.SharingEventType;

public final class PlaylistViewEventDispatcher extends ComponentEvents {

    public PlaylistViewEventDispatcher(Handler handler) {
        super(handler);
    }

    // No listener type exists for these events; a registered listener always fails here.
    @Override
    final void dispatchEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        switch ((SharingEventType) eventType) {
            case CLOSE:
                // The event is cast before the set is checked, so an event of the wrong class
                // fails even when no listener is registered.
                ClickCloseEvent closeEvent = (ClickCloseEvent) event;
                Iterator listeners = eventKeys.iterator();

                // An if, not a loop: only the first key in iteration order can be reached.
                if (listeners.hasNext()) {
                    EventKey listener = (EventKey) listeners.next();
                    com.airbnb.epoxy.m_2.a(listener);
                    throw null;
                }

                return;
            case CLICK:
                ClickEvent clickEvent = (ClickEvent) event;
                Iterator clickListeners = eventKeys.iterator();

                if (clickListeners.hasNext()) {
                    EventKey listener = (EventKey) clickListeners.next();
                    com.airbnb.epoxy.m_2.a(listener);
                    throw null;
                }

                // Same effect as the return in the other cases, since nothing follows the switch.
                break;
            case OPEN:
                ClickOpenEvent openEvent = (ClickOpenEvent) event;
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
