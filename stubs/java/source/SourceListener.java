// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package source;

import host.AdHost;
import player.PlayerControl;

public interface SourceListener {
    void bindPlayer(PlayerControl player);

    void onPlayerReady(AdHost host);
}
