// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.a_2;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import java.util.List;

/** The player's setup. Fields: b mute, c autostart, d next-up offset (s), e next-up offset (%), f repeat,
 *  g display title, h display description, i thumbnail preview, j stretching, k preload, l playlist,
 *  m playlist URL, n playlist index, o related, p sharing, q advertising, r UI config, s playback rates,
 *  t cross-protocol redirects; p() = use a texture view. */
public class PlayerConfig {
    public final Boolean b;
    public final Boolean c;
    public final Integer d;
    public final Integer e;
    public final Boolean f;
    public final Boolean g;
    public final Boolean h;
    public final Integer i;
    public final String j;
    public final Boolean k;
    public final List<PlaylistItem> l;
    public final String m;
    public final Integer n;
    public final RelatedConfig o;
    public final SharingConfig p;
    public final a_2 q;
    public final com.jwplayer.pub.api.configuration.a_2 r;
    public final double[] s;
    public final Boolean t;
    private final boolean useTextureView;

    PlayerConfig(c_2 x) {
        b = x.mute;
        c = x.autostart;
        d = x.nextUpOffset;
        e = x.nextUpOffsetPercent;
        f = x.repeat;
        g = x.displayTitle;
        h = x.displayDescription;
        i = x.thumbnailPreview;
        j = x.stretching;
        k = x.preload;
        l = x.playlist;
        m = x.playlistUrl;
        n = x.playlistIndex;
        o = x.related;
        p = x.sharing;
        q = x.advertising;
        r = x.uiConfig;
        s = x.playbackRates;
        t = x.allowCrossProtocolRedirects;
        useTextureView = x.useTextureView;
    }

    public boolean p() {
        return useTextureView;
    }

    /** The builder (obfuscated names): C playlist, b advertising, f build; the rest as the JSON mapper names them. */
    public static class c_2 {
        private String file;
        private String image;
        private Boolean mute;
        private Boolean autostart;
        private Integer nextUpOffset;
        private Integer nextUpOffsetPercent;
        private Boolean repeat;
        private Boolean displayTitle;
        private Boolean displayDescription;
        private Integer thumbnailPreview;
        private String stretching;
        private Boolean preload;
        private List<PlaylistItem> playlist;
        private String playlistUrl;
        private Integer playlistIndex;
        private RelatedConfig related;
        private SharingConfig sharing;
        private a_2 advertising;
        private com.jwplayer.pub.api.configuration.a_2 uiConfig;
        private double[] playbackRates;
        private Boolean allowCrossProtocolRedirects;
        private boolean useTextureView;

        public c_2 m(String v) { file = v; return this; }
        public c_2 q(String v) { image = v; return this; }
        public c_2 v(boolean v) { mute = v; return this; }
        public c_2 d(boolean v) { autostart = v; return this; }
        public c_2 y(int v) { nextUpOffsetPercent = v; return this; }
        public c_2 x(int v) { nextUpOffset = v; return this; }
        public c_2 c(boolean v) { allowCrossProtocolRedirects = v; return this; }
        public c_2 j(boolean v) { displayTitle = v; return this; }
        public c_2 i(boolean v) { displayDescription = v; return this; }
        public c_2 C(List<PlaylistItem> v) { playlist = v; return this; }
        public c_2 R(boolean v) { useTextureView = v; return this; }
        public c_2 J(boolean v) { repeat = v; return this; }
        public c_2 M(String v) { stretching = v; return this; }
        public c_2 O(int v) { thumbnailPreview = v; return this; }
        public c_2 F(boolean v) { preload = v; return this; }
        public c_2 E(String v) { playlistUrl = v; return this; }
        public c_2 D(int v) { playlistIndex = v; return this; }
        public c_2 I(RelatedConfig v) { related = v; return this; }
        public c_2 L(SharingConfig v) { sharing = v; return this; }
        public c_2 Q(com.jwplayer.pub.api.configuration.a_2 v) { uiConfig = v; return this; }
        public c_2 B(double[] v) { playbackRates = v; return this; }
        public c_2 b(a_2 v) { advertising = v; return this; }

        public PlayerConfig f() {
            return new PlayerConfig(this);
        }
    }

    /** The same builder under the name the app's screens use. */
    public static class Builder extends c_2 {
    }
}
