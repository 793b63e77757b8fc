// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

/** An ad schedule given as one VMAP or VAST ad tag. */
public abstract class VmapAdvertisingConfig extends c_2 {
    public abstract String getTag();
}
