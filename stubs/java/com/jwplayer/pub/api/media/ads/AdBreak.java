// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.ads;

import admodel.AdBreakType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An ad break of a VAST schedule: h = tags, f = offset, g = skip offset (null: the config's), d = type, e = custom parameters. */
public class AdBreak {
    private final List<String> tags;
    private final String offset;
    private final Integer skipOffset;
    private final AdBreakType type;
    private final Map<String, String> custParams;

    AdBreak(b_2 builder) {
        tags = builder.tags;
        offset = builder.offset;
        skipOffset = builder.skipOffset;
        type = builder.type;
        custParams = builder.custParams;
    }

    public List<String> h() {
        return tags;
    }

    public String f() {
        return offset;
    }

    public Integer g() {
        return skipOffset;
    }

    public AdBreakType d() {
        return type;
    }

    public Map<String, String> e() {
        return custParams;
    }

    public static class b_2 {
        private List<String> tags;
        private String offset;
        private Integer skipOffset;
        private AdBreakType type = AdBreakType.LINEAR;
        private Map<String, String> custParams;

        public b_2 k(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public b_2 l(String tag) {
            this.tags = new ArrayList<>();
            this.tags.add(tag);
            return this;
        }

        public b_2 i(String offset) {
            this.offset = offset;
            return this;
        }

        public b_2 j(Integer skipOffset) {
            this.skipOffset = skipOffset;
            return this;
        }

        public b_2 b(AdBreakType type) {
            this.type = type;
            return this;
        }

        public b_2 f(Map<String, String> custParams) {
            this.custParams = custParams;
            return this;
        }

        public AdBreak d() {
            return new AdBreak(this);
        }
    }
}
