// Stand-in for the OMID SDK's relocated copy (com.iab.omid.library.crackletech), which no registry
// serves: only the members the app calls.
package com.iab.omid.library.crackletech.adsession;

public final class AdSessionConfiguration {
    private AdSessionConfiguration() {}

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType,
            ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner,
            boolean isolateVerificationScripts) {
        return new AdSessionConfiguration();
    }
}
