// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.PauseEvent;

public interface ErrorListener2 extends JwEventListener {
    void onError(PauseEvent event);
}
