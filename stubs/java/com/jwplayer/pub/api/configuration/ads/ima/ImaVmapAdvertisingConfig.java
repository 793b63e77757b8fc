// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads.ima;

import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;

public class ImaVmapAdvertisingConfig extends VmapAdvertisingConfig {
    public final String tag;

    ImaVmapAdvertisingConfig(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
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
