// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.playlists;

import java.util.Map;
import media.MediaType;

/** A source of a playlist item: d = file, f = label, c = default, g = type, e = HTTP headers. */
public class MediaSource {
    private final String file;
    private final String label;
    private final boolean isDefault;
    private final MediaType type;
    private final Map<String, String> httpHeaders;

    MediaSource(b_2 builder) {
        file = builder.file;
        label = builder.label;
        isDefault = builder.isDefault;
        type = builder.type;
        httpHeaders = builder.httpHeaders;
    }

    public String d() {
        return file;
    }

    public String f() {
        return label;
    }

    public boolean c() {
        return isDefault;
    }

    public MediaType g() {
        return type;
    }

    public Map<String, String> e() {
        return httpHeaders;
    }

    public static class b_2 {
        private String file;
        private String label;
        private boolean isDefault;
        private MediaType type;
        private Map<String, String> httpHeaders;

        public b_2 g(String file) {
            this.file = file;
            return this;
        }

        public b_2 j(String label) {
            this.label = label;
            return this;
        }

        public b_2 i(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public b_2 k(MediaType type) {
            this.type = type;
            return this;
        }

        public b_2 h(Map<String, String> httpHeaders) {
            this.httpHeaders = httpHeaders;
            return this;
        }

        public MediaSource c() {
            return new MediaSource(this);
        }
    }
}
