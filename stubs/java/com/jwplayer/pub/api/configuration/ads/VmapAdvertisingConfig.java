// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

import admodel.AdClient;

/** An ad schedule given as one VMAP or VAST ad tag (o). */
public class VmapAdvertisingConfig extends c_2 {
    private final String tag;

    protected VmapAdvertisingConfig(b_2 builder) {
        super(AdClient.VAST, builder);
        this.tag = builder.tag;
    }

    public String o() {
        return tag;
    }

    /** N = the tag. */
    public static class b_2 extends c_2.a_2 {
        private String tag;

        public b_2 N(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public VmapAdvertisingConfig b() {
            return new VmapAdvertisingConfig(this);
        }
    }
}
