// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.api.a.a.a;

/** IMA's ad request settings. */
public class c_2 {
    public final String b;
    public final int c;
    public final String d;
    public final boolean e;
    public final String f;
    public final String g;
    public final boolean h;
    public final boolean i;

    public c_2(String ppid, int maxRedirects, String language, boolean restrictToCustomPlayer, String playerType,
               String playerVersion, boolean autoPlayAdBreaks, boolean debugMode) {
        this.b = ppid;
        this.c = maxRedirects;
        this.d = language;
        this.e = restrictToCustomPlayer;
        this.f = playerType;
        this.g = playerVersion;
        this.h = autoPlayAdBreaks;
        this.i = debugMode;
    }
}
