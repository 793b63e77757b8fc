// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationAppOpenAd {
    void showAd(Context context);
}
