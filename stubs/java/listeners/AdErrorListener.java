// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.AdEvent;
import eventdata.AdErrorEvent;

public interface AdErrorListener extends JwEventListener {
    default void onAdPause(AdEvent event) {
    }

    default void onAdError(AdErrorEvent event) {
    }
}
