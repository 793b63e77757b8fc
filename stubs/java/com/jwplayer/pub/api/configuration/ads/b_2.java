// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

import admodel.AdClient;

/** An advertising config with the player's own ad texts: d = ad message, e = skip message, g = skip text, f = skip offset (null: the player's own). */
public abstract class b_2 extends com.jwplayer.pub.api.configuration.ads.a_2 {
    private final String adMessage;
    private final String skipMessage;
    private final String skipText;
    private final Integer skipOffset;

    protected b_2(AdClient client, a_2 builder) {
        super(client);
        adMessage = builder.adMessage;
        skipMessage = builder.skipMessage;
        skipText = builder.skipText;
        skipOffset = builder.skipOffset;
    }

    public String d() {
        return adMessage;
    }

    public String e() {
        return skipMessage;
    }

    public String g() {
        return skipText;
    }

    public Integer f() {
        return skipOffset;
    }

    /** d ad message, h skip message, j skip text, i skip offset. */
    public abstract static class a_2 extends com.jwplayer.pub.api.configuration.ads.a_2.a_3 {
        private String adMessage;
        private String skipMessage;
        private String skipText;
        private Integer skipOffset;

        public a_2 d(String v) { adMessage = v; return this; }
        public a_2 h(String v) { skipMessage = v; return this; }
        public a_2 j(String v) { skipText = v; return this; }
        public a_2 i(Integer v) { skipOffset = v; return this; }
    }
}
