// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import listeners.JwEventListener;

/** Listeners of the player's events, by event type. */
public class EventRegistry {
    private final Map<Enum<?>, List<JwEventListener>> listeners = new LinkedHashMap<>();

    public void addListener(Enum<?> type, JwEventListener listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    public void removeListener(Enum<?> type, JwEventListener listener) {
        List<JwEventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The listeners of a type, a copy. */
    public List<JwEventListener> listeners(Enum<?> type) {
        List<JwEventListener> list = listeners.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
