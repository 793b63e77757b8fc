// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.AdEvent;

public interface AdErrorListener extends JwEventListener {
    void onAdPause(AdEvent event);
}
