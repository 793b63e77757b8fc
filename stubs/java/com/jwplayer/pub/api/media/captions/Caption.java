// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.captions;

import captions.CaptionKind;

/** A text track: e = file, f = kind, g = label, h = default. */
public class Caption {
    private final String file;
    private final CaptionKind kind;
    private final String label;
    private final boolean isDefault;

    Caption(b_2 builder) {
        file = builder.file;
        kind = builder.kind;
        label = builder.label;
        isDefault = builder.isDefault;
    }

    public String e() {
        return file;
    }

    public CaptionKind f() {
        return kind;
    }

    public String g() {
        return label;
    }

    public boolean h() {
        return isDefault;
    }

    public static class b_2 {
        private String file;
        private CaptionKind kind = CaptionKind.CAPTIONS;
        private String label;
        private boolean isDefault;

        public b_2 f(String file) {
            this.file = file;
            return this;
        }

        public b_2 h(CaptionKind kind) {
            if (kind != null) {
                this.kind = kind;
            }
            return this;
        }

        public b_2 i(String label) {
            this.label = label;
            return this;
        }

        public b_2 g(boolean isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public Caption c() {
            return new Caption(this);
        }
    }
}
