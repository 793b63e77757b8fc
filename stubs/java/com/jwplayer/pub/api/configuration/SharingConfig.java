// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration;

import java.util.List;

/** b = link, c = code, d = heading, e = sites. */
public class SharingConfig {
    public final String b;
    public final String c;
    public final String d;
    public final List<String> e;

    SharingConfig(c_2 builder) {
        b = builder.link;
        c = builder.code;
        d = builder.heading;
        e = builder.sites;
    }

    public static class c_2 {
        private String link;
        private String code;
        private String heading;
        private List<String> sites;

        public c_2 h(String link) {
            this.link = link;
            return this;
        }

        public c_2 e(String code) {
            this.code = code;
            return this;
        }

        public c_2 g(String heading) {
            this.heading = heading;
            return this;
        }

        public c_2 i(List<String> sites) {
            this.sites = sites;
            return this;
        }

        public SharingConfig c() {
            return new SharingConfig(this);
        }
    }
}
