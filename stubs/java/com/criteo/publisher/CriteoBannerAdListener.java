// Stand-in for the Criteo publisher SDK (not served by the registry): only the members the app calls.
// It serves no ads: a banner load reports no fill.
package com.criteo.publisher;

import androidx.annotation.NonNull;

public interface CriteoBannerAdListener {
    void onAdReceived(@NonNull CriteoBannerView view);

    void onAdFailedToReceive(CriteoErrorCode code);

    void onAdClicked();

    void onAdLeftApplication();
}
