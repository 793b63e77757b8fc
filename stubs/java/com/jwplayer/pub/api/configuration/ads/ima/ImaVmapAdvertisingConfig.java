// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads.ima;

import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;

/** IMA ads from one VMAP or VAST ad tag. */
public class ImaVmapAdvertisingConfig extends VmapAdvertisingConfig {

    ImaVmapAdvertisingConfig(String tag) {
        super(new VmapAdvertisingConfig.b_2().N(tag));
    }

    /** Obfuscated builder names: f = tag, b = build. */
    public static class Builder {
        private String tag;

        public Builder f(String tag) {
            this.tag = tag;
            return this;
        }

        public ImaVmapAdvertisingConfig b() {
            return new ImaVmapAdvertisingConfig(tag);
        }
    }
}
