// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.api.a.a.a;

import admodel.AdClient;
import com.jwplayer.pub.api.configuration.ads.a_2;
import com.jwplayer.pub.api.media.ads.AdBreak;
import java.util.List;

/** IMA ads from a schedule of ad breaks: d = the schedule, c = the IMA SDK settings. */
public class b_2 extends a_2 {
    public final c_2 c;
    private final List<AdBreak> schedule;

    b_2(b_3 builder) {
        super(AdClient.IMA);
        c = builder.settings;
        schedule = builder.c;
    }

    public List<AdBreak> d() {
        return schedule;
    }

    /** c = the schedule, g = the IMA SDK settings. */
    public static class b_3 extends a_2.a_3 {
        public List<AdBreak> c;
        private c_2 settings;

        public b_3 g(c_2 settings) {
            this.settings = settings;
            return this;
        }

        @Override
        public b_2 b() {
            return new b_2(this);
        }
    }
}
