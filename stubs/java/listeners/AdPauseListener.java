// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.AdPauseEvent;

public interface AdPauseListener extends JwEventListener {
    void onAdComplete(AdPauseEvent event);
}
