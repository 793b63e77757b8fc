// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

import admodel.AdClient;

/** An advertising config: c = its ad client. */
public abstract class a_2 {
    private final AdClient client;

    protected a_2(AdClient client) {
        this.client = client;
    }

    public AdClient c() {
        return client;
    }

    /** The builders of the configs: b builds. */
    public abstract static class a_3 {
        public abstract com.jwplayer.pub.api.configuration.ads.a_2 b();
    }
}
