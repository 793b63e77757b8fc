// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class PlaylistEvent extends PlayerEvent2 {
    private final java.util.List<com.jwplayer.pub.api.media.playlists.PlaylistItem> playlist;

    public PlaylistEvent(CastHelper player, java.util.List<com.jwplayer.pub.api.media.playlists.PlaylistItem> playlist) {
        super(player);
        this.playlist = playlist;
    }
}
