// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int ERROR_CODE_APP_ID_MISSING = 8;

    protected final List<String> keywords;
    protected final String contentUrl;
    protected final Map<String, Bundle> extras;

    protected AdRequest(Builder builder) {
        this.keywords = builder.keywords;
        this.contentUrl = builder.contentUrl;
        this.extras = builder.extras;
    }

    public String getContentUrl() { return contentUrl; }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) { return extras.get(adapterClass.getName()); }

    public static class Builder {
        final List<String> keywords = new ArrayList<>();
        String contentUrl;
        final Map<String, Bundle> extras = new HashMap<>();

        public Builder addKeyword(String keyword) { keywords.add(keyword); return this; }

        public Builder setContentUrl(String url) { contentUrl = url; return this; }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle bundle) {
            extras.put(adapterClass.getName(), bundle);
            return this;
        }

        public AdRequest build() { return new AdRequest(this); }
    }
}
