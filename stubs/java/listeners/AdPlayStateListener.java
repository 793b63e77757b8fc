// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import eventdata.VisibilityEvent;

public interface AdPlayStateListener extends JwEventListener {
    void onAdPlayStateChanged(VisibilityEvent event);
}
