// Stand-in for the Yandex Mobile Ads SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
