// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.api.a.a.a;

import admodel.AdClient;
import com.jwplayer.pub.api.configuration.ads.a_2;

/** IMA ads from one ad tag: d = the tag, c = the IMA SDK settings. */
public class d_2 extends a_2 {
    public final c_2 c;
    public final String d;

    d_2(b_2 builder) {
        super(AdClient.IMA);
        c = builder.settings;
        d = builder.c;
    }

    /** c = the tag, g = the IMA SDK settings. */
    public static class b_2 extends a_2.a_3 {
        public String c;
        private c_2 settings;

        public b_2 g(c_2 settings) {
            this.settings = settings;
            return this;
        }

        @Override
        public d_2 b() {
            return new d_2(this);
        }
    }
}
