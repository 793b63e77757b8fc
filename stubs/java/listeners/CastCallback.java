// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.FrameEvent;

public interface CastCallback extends JwEventListener {
    void onFirstFrame(FrameEvent event);
}
