/*
 * Receives a native ad's parsed content, or an error message on failure.
 */
package com.torneren.ads.rtb;

public interface NativeAdEventListener {
    void onAdFailedToLoad(final String error);

    void onAdLoad(NativeAdContent adContent);
}
