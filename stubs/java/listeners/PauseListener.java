// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.AdErrorEvent2;

public interface PauseListener extends JwEventListener {
    void onPause(AdErrorEvent2 event);
}
