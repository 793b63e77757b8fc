// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.AdPlayEvent;

public interface AdPlayListener extends JwEventListener {
    default void onAdPlay(AdPlayEvent event) {
    }

    default void onAdBreakStart(eventdata.AdPlayEvent event) {
    }
}
