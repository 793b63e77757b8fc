/*
 * Delivers quality events: LEVELS_CHANGED, VISUAL_QUALITY and LEVELS each go to every key in the
 * set, with the key cast to the matching listener interface and the event to the matching data
 * class.
 */
package events;

import android.os.Handler;

import java.util.Set;

import eventdata.LevelsChangedEvent;
import eventdata.LevelsEvent;
import eventdata.EventKey;
import eventdata.PlayerEvent2;
import eventdata.VisualQualityEvent;

import eventtypes.QualityEventType;

import listeners.LevelsChangedListener;
import listeners.LevelsListener;
import listeners.VisualQualityListener;

public final class QualityEventDispatcher extends ComponentEvents {
    public QualityEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum eventType, Set eventKeys, PlayerEvent2 event) {
        switch ((QualityEventType) eventType) {
            case LEVELS_CHANGED:
                // A key that does not implement the listener for its type throws
                // ClassCastException, and later keys are skipped.
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((LevelsChangedListener) listener).onLevelsChanged((LevelsChangedEvent) event);
                }
                return;
            case VISUAL_QUALITY:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((VisualQualityListener) listener).onVisualQuality((VisualQualityEvent) event);
                }
                // Ends the switch just as return does in the other cases.
                break;
            case LEVELS:
                for (EventKey listener : (Set<EventKey>) eventKeys) {
                    ((LevelsListener) listener).onLevels((LevelsEvent) event);
                }
                return;
        }
    }
}
