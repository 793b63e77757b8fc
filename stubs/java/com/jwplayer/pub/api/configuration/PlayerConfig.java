// Stand-in: JW Player's player configuration (not served by any registry); only what the app
// calls.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public class PlayerConfig {
    private final List<PlaylistItem> playlist;

    private PlayerConfig(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }

    public static class Builder {
        private List<PlaylistItem> playlist;

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(playlist);
        }
    }
}
