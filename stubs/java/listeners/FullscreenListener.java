// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import eventdata.FullscreenEvent;

public interface FullscreenListener extends JwEventListener {
    void onFullscreenChanged(FullscreenEvent event);
}
