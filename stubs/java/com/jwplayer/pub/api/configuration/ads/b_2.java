// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

/** An advertising config: d = ad message, e = skip message, g = skip text (null: the player's own). */
public abstract class b_2 {
    public String d() {
        return null;
    }

    public String e() {
        return null;
    }

    public String g() {
        return null;
    }
}
