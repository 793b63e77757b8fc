// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.adaptive;

/** q = label, p = bitrate, s = index, r = playlist position. */
public class QualityLevel {
    private final int bitrate;
    private final int height;
    private final int width;
    private final int index;
    private final int playlistPosition;
    private final String label;

    QualityLevel(b_2 builder) {
        bitrate = builder.bitrate;
        height = builder.height;
        width = builder.width;
        index = builder.index;
        playlistPosition = builder.playlistPosition;
        label = builder.label;
    }

    public String q() {
        return label;
    }

    public int p() {
        return bitrate;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int s() {
        return index;
    }

    public int r() {
        return playlistPosition;
    }

    public static class b_2 {
        private int bitrate = -1;
        private int height = -1;
        private int width = -1;
        private int index = -1;
        private int playlistPosition = -1;
        private String label;

        public b_2 c(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public b_2 i(int height) {
            this.height = height;
            return this;
        }

        public b_2 m(int width) {
            this.width = width;
            return this;
        }

        public b_2 l(int index) {
            this.index = index;
            return this;
        }

        public b_2 k(int playlistPosition) {
            this.playlistPosition = playlistPosition;
            return this;
        }

        public b_2 j(String label) {
            this.label = label;
            return this;
        }

        public QualityLevel d() {
            return new QualityLevel(this);
        }
    }
}
