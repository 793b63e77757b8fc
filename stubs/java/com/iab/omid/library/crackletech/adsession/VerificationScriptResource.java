// Stand-in for the OMID SDK's relocated copy (com.iab.omid.library.crackletech), which no registry
// serves: only the members the app calls.
package com.iab.omid.library.crackletech.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    private VerificationScriptResource() {}

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey,
            URL resourceUrl, String verificationParameters) {
        return new VerificationScriptResource();
    }
}
