// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.ima.ImaVmapAdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import java.util.List;

public class PlayerConfig {
    public final List<PlaylistItem> playlist;
    public final ImaVmapAdvertisingConfig advertising;

    PlayerConfig(List<PlaylistItem> playlist, ImaVmapAdvertisingConfig advertising) {
        this.playlist = playlist;
        this.advertising = advertising;
    }

    /** Obfuscated builder names: C = playlist, b = advertising, f = build. */
    public static class Builder {
        private List<PlaylistItem> playlist;
        private ImaVmapAdvertisingConfig advertising;

        public Builder C(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder b(ImaVmapAdvertisingConfig advertising) {
            this.advertising = advertising;
            return this;
        }

        public PlayerConfig f() {
            return new PlayerConfig(playlist, advertising);
        }
    }
}
