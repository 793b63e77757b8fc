// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

/** d = start on, c = frequency, f = time between ads, e = start on seek. */
public class AdRules {
    private final Integer startOn;
    private final Object frequency;
    private final Integer timeBetweenAds;
    private final String startOnSeek;

    AdRules(b_2 builder) {
        startOn = builder.startOn;
        frequency = builder.frequency;
        timeBetweenAds = builder.timeBetweenAds;
        startOnSeek = builder.startOnSeek;
    }

    public Integer d() {
        return startOn;
    }

    public Object c() {
        return frequency;
    }

    public Integer f() {
        return timeBetweenAds;
    }

    public String e() {
        return startOnSeek;
    }

    public static class b_2 {
        private Integer startOn;
        private Object frequency;
        private Integer timeBetweenAds;
        private String startOnSeek;

        public b_2 g(Integer startOn) {
            this.startOn = startOn;
            return this;
        }

        public b_2 f(Object frequency) {
            this.frequency = frequency;
            return this;
        }

        public b_2 i(Integer timeBetweenAds) {
            this.timeBetweenAds = timeBetweenAds;
            return this;
        }

        public b_2 h(String startOnSeek) {
            this.startOnSeek = startOnSeek;
            return this;
        }

        public AdRules c() {
            return new AdRules(this);
        }
    }
}
