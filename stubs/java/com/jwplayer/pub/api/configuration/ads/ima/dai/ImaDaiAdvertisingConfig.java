// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads.ima.dai;

import admodel.AdClient;
import com.jwplayer.pub.api.configuration.ads.a_2;
import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;

/** IMA DAI ads: d = the stream settings. */
public class ImaDaiAdvertisingConfig extends a_2 {
    private final ImaDaiSettings settings;

    ImaDaiAdvertisingConfig(ImaDaiSettings settings) {
        super(AdClient.IMA_DAI);
        this.settings = settings;
    }

    public ImaDaiSettings d() {
        return settings;
    }

    public static class b_2 extends a_2.a_3 {
        private ImaDaiSettings settings;

        public b_2 e(ImaDaiSettings settings) {
            this.settings = settings;
            return this;
        }

        @Override
        public ImaDaiAdvertisingConfig b() {
            return new ImaDaiAdvertisingConfig(settings);
        }
    }
}
