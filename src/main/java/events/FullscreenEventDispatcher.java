/*
 * Delivers fullscreen changes to registered listeners. The Handler goes to the ComponentEvents
 * base, and dispatchEvent calls each key in the set as a FullscreenListener with the event.
 */
package events;

import android.os.Handler;

import java.util.Set;

import eventdata.FullscreenEvent;
import eventdata.EventKey;
import eventdata.PlayerEvent2;

import eventtypes.FullscreenEventType;

import listeners.FullscreenListener;

public final class FullscreenEventDispatcher extends ComponentEvents {
    public FullscreenEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        switch ((FullscreenEventType) eventType) {
            case FULLSCREEN:
                // A key that is not a FullscreenListener throws ClassCastException, and keys after
                // it are not called.
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((FullscreenListener) listener).onFullscreenChanged((FullscreenEvent) event);
                }
        }
    }
}
