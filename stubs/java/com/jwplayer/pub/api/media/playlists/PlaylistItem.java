// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.media.playlists;

import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;
import java.util.List;
import java.util.Map;

/** A playlist item. Fields: b title, c description, d file, e image, f media id, g feed id, h recommendations,
 *  i sources, j tracks, k ad breaks, l start time (s), m duration (s), n HTTP headers, o IMA DAI settings,
 *  p external metadata. */
public class PlaylistItem {
    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;
    public final String h;
    public final List i;
    public final List j;
    public final List k;
    public final double l;
    public final int m;
    public final Map<String, String> n;
    public final ImaDaiSettings o;
    public final List p;

    PlaylistItem(b_2 x) {
        b = x.title;
        c = x.description;
        d = x.file;
        e = x.image;
        f = x.mediaId;
        g = x.feedId;
        h = x.recommendations;
        i = x.sources;
        j = x.tracks;
        k = x.adBreaks;
        l = x.startTime;
        m = x.duration;
        n = x.httpHeaders;
        o = x.daiSettings;
        p = x.externalMetadata;
    }

    /** The media id. */
    public String l() {
        return f;
    }

    /** The builder: m file, F title, g description, s image, y media id, l feed id, D sources, G tracks, b ad breaks,
     *  p HTTP headers, C recommendations, r IMA DAI settings, E start time, j external metadata, h duration; d builds. */
    public static class b_2 {
        private String file;
        private String title;
        private String description;
        private String image;
        private String mediaId;
        private String feedId;
        private String recommendations;
        private List sources;
        private List tracks;
        private List adBreaks;
        private double startTime;
        private int duration;
        private Map<String, String> httpHeaders;
        private ImaDaiSettings daiSettings;
        private List externalMetadata;

        public b_2 m(String v) { file = v; return this; }
        public b_2 F(String v) { title = v; return this; }
        public b_2 g(String v) { description = v; return this; }
        public b_2 s(String v) { image = v; return this; }
        public b_2 y(String v) { mediaId = v; return this; }
        public b_2 l(String v) { feedId = v; return this; }
        public b_2 D(List v) { sources = v; return this; }
        public b_2 G(List v) { tracks = v; return this; }
        public b_2 b(List v) { adBreaks = v; return this; }
        public b_2 p(Map<String, String> v) { httpHeaders = v; return this; }
        public b_2 C(String v) { recommendations = v; return this; }
        public b_2 r(ImaDaiSettings v) { daiSettings = v; return this; }
        public b_2 E(double v) { startTime = v; return this; }
        public b_2 j(List v) { externalMetadata = v; return this; }
        public b_2 h(int v) { duration = v; return this; }

        public PlaylistItem d() {
            return new PlaylistItem(this);
        }
    }

    /** The same builder under the name the app's screens use. */
    public static class Builder extends b_2 {
    }
}
