// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package com.jwplayer.pub.api.configuration.ads;

import com.jwplayer.pub.api.media.ads.AdBreak;
import java.util.List;

/** An ad schedule given as ad breaks (o). */
public abstract class VastAdvertisingConfig extends c_2 {
    public abstract List<AdBreak> o();
}
