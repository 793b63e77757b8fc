// Stand-in for the Meta Audience Network SDK (the served versions predate the load-config API the app
// calls): only the members the app calls. It serves no ads: a banner load reports no fill.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    BANNER_HEIGHT_90,
    RECTANGLE_HEIGHT_250
}
