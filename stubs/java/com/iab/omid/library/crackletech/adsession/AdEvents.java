// Stand-in for the OMID SDK's relocated copy (com.iab.omid.library.crackletech), which no registry
// serves: only the members the app calls.
package com.iab.omid.library.crackletech.adsession;

import com.iab.omid.library.crackletech.adsession.media.VastProperties;

public final class AdEvents {
    private AdEvents() {}

    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents();
    }

    public void impressionOccurred() {}

    public void loaded(VastProperties vastProperties) {}
}
