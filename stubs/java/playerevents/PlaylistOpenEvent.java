// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package playerevents;

import playback.CastHelper;

public class PlaylistOpenEvent extends PlayerEvent2 {
    private final String method;
    private final String relatedFile;
    private final java.util.List<com.jwplayer.pub.api.media.playlists.PlaylistItem> items;

    public PlaylistOpenEvent(CastHelper player, String method, String relatedFile, java.util.List<com.jwplayer.pub.api.media.playlists.PlaylistItem> items) {
        super(player);
        this.method = method;
        this.relatedFile = relatedFile;
        this.items = items;
    }
}
