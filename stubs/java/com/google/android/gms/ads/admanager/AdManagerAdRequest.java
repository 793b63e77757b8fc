// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import com.google.android.gms.ads.AdRequest;
import java.util.Map;
import java.util.HashMap;

public final class AdManagerAdRequest extends AdRequest {
    private final Bundle customTargeting;

    AdManagerAdRequest(Builder builder) {
        super(builder);
        this.customTargeting = builder.customTargeting;
    }

    public Bundle getCustomTargeting() { return customTargeting; }

    public static final class Builder extends AdRequest.Builder {
        final Bundle customTargeting = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder setPublisherProvidedId(String id) { return this; }

        @Override
        public Builder addKeyword(String keyword) { super.addKeyword(keyword); return this; }

        @Override
        public Builder setContentUrl(String url) { super.setContentUrl(url); return this; }

        @Override
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle bundle) {
            super.addNetworkExtrasBundle(adapterClass, bundle);
            return this;
        }

        @Override
        public AdManagerAdRequest build() { return new AdManagerAdRequest(this); }
    }
}
