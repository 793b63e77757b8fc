// Stand-in for the Yandex Mobile Ads SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.yandex.mobile.ads.common;

import android.location.Location;

public final class AdRequest {
    public static final class Builder {
        public Builder setContextQuery(String query) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
