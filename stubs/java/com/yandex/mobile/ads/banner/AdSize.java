// Stand-in for the Yandex Mobile Ads SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.yandex.mobile.ads.banner;

public final class AdSize {
    public static final AdSize BANNER_300x250 = new AdSize();
    public static final AdSize BANNER_320x50 = new AdSize();
    public static final AdSize BANNER_728x90 = new AdSize();

    public static AdSize flexibleSize() {
        return new AdSize();
    }
}
