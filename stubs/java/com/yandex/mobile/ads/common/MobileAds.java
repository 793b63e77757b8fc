// Stand-in for the Yandex Mobile Ads SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.yandex.mobile.ads.common;

/** Present so that the mediation finds the SDK installed (AdProvider.YANDEX_CLASS). */
public final class MobileAds {
}
