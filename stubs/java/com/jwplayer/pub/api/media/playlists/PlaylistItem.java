// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.playlists;

public class PlaylistItem {
    public final String file;

    PlaylistItem(String file) {
        this.file = file;
    }

    /** Obfuscated builder names: m = file, F = title, g = description, d = build. */
    public static class Builder {
        private String file;

        public Builder m(String file) {
            this.file = file;
            return this;
        }

        public Builder F(String title) {
            return this;
        }

        public Builder g(String description) {
            return this;
        }

        public PlaylistItem d() {
            return new PlaylistItem(file);
        }
    }
}
