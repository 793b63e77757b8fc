// Stand-in for the OMID SDK's relocated copy (com.iab.omid.library.crackletech), which no registry
// serves: only the members the app calls.
package com.iab.omid.library.crackletech.adsession;

import android.view.View;

public final class AdSession {
    private AdSession() {}

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession();
    }

    public void registerAdView(View view) {}

    public void start() {}

    public void finish() {}
}
