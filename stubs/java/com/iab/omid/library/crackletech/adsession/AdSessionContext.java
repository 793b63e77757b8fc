// Stand-in for the OMID SDK's relocated copy (com.iab.omid.library.crackletech), which no registry
// serves: only the members the app calls.
package com.iab.omid.library.crackletech.adsession;

import java.util.List;

public final class AdSessionContext {
    private AdSessionContext() {}

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl,
            String customReferenceData) {
        return new AdSessionContext();
    }
}
