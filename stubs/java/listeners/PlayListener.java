// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package listeners;

import events.PlayEvent;

public interface PlayListener extends JwEventListener {
    default void onPlay(PlayEvent event) {
    }

    default void onPlaybackStarted(PlayEvent event) {
    }
}
