// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package registry;

import listeners.JwEventListener;

public interface EventRegistry {
    void addListener(Enum<?> type, JwEventListener listener);
}
