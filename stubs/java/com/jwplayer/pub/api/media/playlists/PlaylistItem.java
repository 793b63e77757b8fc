// Stand-in: JW Player's playlist item (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.playlists;

public class PlaylistItem {
    private final String file;

    private PlaylistItem(String file) {
        this.file = file;
    }

    public static class Builder {
        private String file;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(file);
        }
    }
}
