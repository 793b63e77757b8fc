// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

/** An advertising config the player's own overlay shows: f = skip offset, h = pod message (null: none). */
public abstract class c_2 extends b_2 {
    public Integer f() {
        return null;
    }

    public String h() {
        return null;
    }
}
