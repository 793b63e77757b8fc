// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.CompleteEvent;

public interface AdCompleteListener extends JwEventListener {
    void onAdError(CompleteEvent event);
}
