/*
 * Delivers VIEWABLE events only when they agree with the viewability last pushed in through
 * setViewable, the CastState.ViewableListener callback.
 */
package events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import eventdata.PlayerEvent2;
import eventdata.ViewableEvent;
import eventdata.EventKey;

import eventtypes.ViewableEventType;

import listeners.ViewableEventListener;

import player.CastState;

public final class ViewableEventDispatcher extends ComponentEvents implements CastState.ViewableListener {
    /**
     * Null until setViewable is first called; while null, every VIEWABLE event is dropped.
     */
    private Boolean viewable = null;

    public ViewableEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        switch ((ViewableEventType) eventType) {
            case VIEWABLE:
                // Example: after setViewable(true), an event whose isViewable() is false is
                // dropped and one with true reaches every listener. The null check runs first, so
                // unboxing never sees null.
                ViewableEvent viewableEvent = (ViewableEvent) event;
                // Only forward events that match the last reported viewability.
                if (this.viewable != null && viewableEvent.isViewable() == this.viewable) {
                    Iterator listeners = eventKeys.iterator();

                    while (listeners.hasNext()) {
                        EventKey listener = (EventKey) listeners.next();
                        ((ViewableEventListener) listener).onViewable(viewableEvent);
                    }
                }
        }
    }

    @Override
    public final void setViewable(boolean viewable) {
        // Each call replaces the gate used by later dispatches.
        this.viewable = viewable;
    }
}
