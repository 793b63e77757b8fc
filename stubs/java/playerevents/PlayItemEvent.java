// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class PlayItemEvent extends PlayerEvent2 {
    private final com.jwplayer.pub.api.media.playlists.PlaylistItem item;
    private final boolean auto;
    private final int position;

    public PlayItemEvent(CastHelper player, com.jwplayer.pub.api.media.playlists.PlaylistItem item, boolean auto, int position) {
        super(player);
        this.item = item;
        this.auto = auto;
        this.position = position;
    }
}
