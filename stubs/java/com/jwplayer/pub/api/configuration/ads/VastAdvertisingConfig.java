// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

import admodel.AdClient;
import com.jwplayer.pub.api.media.ads.AdBreak;
import java.util.List;

/** An ad schedule given as ad breaks (o). */
public class VastAdvertisingConfig extends c_2 {
    private final List<AdBreak> schedule;

    VastAdvertisingConfig(b_2 builder) {
        super(AdClient.VAST, builder);
        this.schedule = builder.schedule;
    }

    public List<AdBreak> o() {
        return schedule;
    }

    /** L = the schedule. */
    public static class b_2 extends c_2.a_2 {
        private List<AdBreak> schedule;

        public b_2 L(List<AdBreak> schedule) {
            this.schedule = schedule;
            return this;
        }

        @Override
        public VastAdvertisingConfig b() {
            return new VastAdvertisingConfig(this);
        }
    }
}
