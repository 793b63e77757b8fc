// Stand-in for the Amazon ads SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: loads and bids fail with no fill.
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_300x250 = new AdSize();
    public static final AdSize SIZE_320x50 = new AdSize();
    public static final AdSize SIZE_728x90 = new AdSize();
    public static final AdSize SIZE_AUTO = new AdSize();
}
