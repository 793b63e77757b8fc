/*
 * Fans player playback events out to their listener interfaces. Each case casts every key in the
 * set to the matching listener type and the event to the matching data class, then calls each key
 * once. Unlike the ComponentEvents dispatchers, it extends EventDispatcher, whose constructor also
 * receives a playlist dispatcher, an ActionBinder registry and an array holding ERROR and WARNING.
 */
package events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import eventdata.BufferEvent;
import eventdata.CompleteEvent;
import eventdata.ErrorEvent;
import eventdata.EventKey;
import eventdata.FirstFrameEvent;
import eventdata.IdleEvent;
import eventdata.PauseEvent;
import eventdata.PlayEvent;
import eventdata.PlaybackRateEvent;
import eventdata.PlayerEvent2;
import eventdata.WarningEvent;

import eventtypes.PlayerEventType;

import listeners.BufferListener;
import listeners.CompleteListener;
import listeners.ErrorListener;
import listeners.FirstFrameListener;
import listeners.IdleListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlaybackRateListener;

public final class PlayerEventDispatcher extends EventDispatcher {
    public PlayerEventDispatcher(Handler mainHandler, PlaylistEventDispatcher playlistDispatcher, ActionBinder eventRegistry) {
        super(mainHandler, playlistDispatcher, eventRegistry, new PlayerEventType[]{PlayerEventType.ERROR, PlayerEventType.WARNING});
    }

    @Override
    final void deliverEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        // Every case ends in return except the rate case, which falls into default's break.
        switch ((PlayerEventType) eventType) {
            case PLAYBACK_RATE_CHANGED:
                Iterator rateListeners = eventKeys.iterator();

                // Each rate listener is called once with the same event object.
                while (rateListeners.hasNext()) {
                    EventKey listener = (EventKey) rateListeners.next();
                    ((PlaybackRateListener) listener).onPlaybackRateChanged((PlaybackRateEvent) event);
                }
            // Reached by PLAYBACK_RATE_CHANGED after its loop and by any type without a case,
            // which is dropped.
            default:
                break;
            case BUFFER:
                // A key that is not a BufferListener stops delivery with a ClassCastException, and
                // keys after it in the set are not called; the same holds for every loop here.
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((BufferListener) listener).onBuffer((BufferEvent) event);
                }
                return;
            case ERROR:
                Iterator listeners = eventKeys.iterator();

                while (listeners.hasNext()) {
                    EventKey listener = (EventKey) listeners.next();
                    ((ErrorListener) listener).onError((ErrorEvent) event);
                }

                return;
            case PLAY:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((PlayListener) listener).onPlay((PlayEvent) event);
                }
                return;
            case PAUSE:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((PauseListener) listener).onPause((PauseEvent) event);
                }
                return;
            case WARNING:
                // The warning cast runs even when the set is empty, so an event of another class
                // still throws ClassCastException.
                WarningEvent warningEvent = (WarningEvent) event;
                Iterator warningListeners = eventKeys.iterator();

                // With no keys, the warning is dropped and the method returns.
                if (warningListeners.hasNext()) {
                    EventKey listener = (EventKey) warningListeners.next();
                    // No listener type exists for this event; a registered listener always fails here.
                    com.airbnb.epoxy.m_2.a(listener);
                    throw null;
                }

                return;
            case COMPLETE:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((CompleteListener) listener).onComplete((CompleteEvent) event);
                }
                return;
            case FIRST_FRAME:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((FirstFrameListener) listener).onFirstFrame((FirstFrameEvent) event);
                }
                return;
            case IDLE:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((IdleListener) listener).onIdle((IdleEvent) event);
                }
                return;
        }
    }
}
