// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.ErrorEvent;
import eventdata.AdEvent;

public interface AdEventListener extends JwEventListener {
    default void onAdSkipped(ErrorEvent event) {
    }

    default void onAdPaused(AdEvent event) {
    }
}
