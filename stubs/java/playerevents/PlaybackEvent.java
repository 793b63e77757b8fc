// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class PlaybackEvent extends PlayerEvent2 {
    private final int index;
    private final com.jwplayer.pub.api.media.playlists.PlaylistItem item;

    public PlaybackEvent(CastHelper player, int index, com.jwplayer.pub.api.media.playlists.PlaylistItem item) {
        super(player);
        this.index = index;
        this.item = item;
    }
}
