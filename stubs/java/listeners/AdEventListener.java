// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.ErrorEvent;

public interface AdEventListener extends JwEventListener {
    void onAdSkipped(ErrorEvent event);
}
