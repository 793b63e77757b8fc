// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.PlaybackEvent;

public interface PlaybackListener extends JwEventListener {
    void onPlaybackStopped(PlaybackEvent event);
}
