// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration;

/** b = file, c = on complete, d = on click, e = autoplay timer, f = autoplay message. */
public class RelatedConfig {
    public final String b;
    public final String c;
    public final String d;
    public final Integer e;
    public final String f;

    RelatedConfig(b_2 builder) {
        b = builder.file;
        c = builder.onComplete;
        d = builder.onClick;
        e = builder.autoplayTimer;
        f = builder.autoplayMessage;
    }

    public static class b_2 {
        private String file;
        private String onComplete;
        private String onClick;
        private Integer autoplayTimer;
        private String autoplayMessage;

        public b_2 i(String file) {
            this.file = file;
            return this;
        }

        public b_2 k(String onComplete) {
            this.onComplete = onComplete;
            return this;
        }

        public b_2 j(String onClick) {
            this.onClick = onClick;
            return this;
        }

        public b_2 b(String autoplayMessage) {
            this.autoplayMessage = autoplayMessage;
            return this;
        }

        public b_2 c(int autoplayTimer) {
            this.autoplayTimer = autoplayTimer;
            return this;
        }

        public RelatedConfig e() {
            return new RelatedConfig(this);
        }
    }
}
