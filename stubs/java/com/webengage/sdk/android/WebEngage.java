// Stand-in: the WebEngage SDK is not served by any registry. Only the members the app calls.
package com.webengage.sdk.android;

import java.util.Map;

/** Stand-in for the WebEngage entry point: events, pushes and tokens go nowhere. */
public final class WebEngage {

    private static final WebEngage INSTANCE = new WebEngage();
    private final Analytics analytics = new Analytics();

    private WebEngage() {
    }

    public static WebEngage get() {
        return INSTANCE;
    }

    public Analytics analytics() {
        return analytics;
    }

    public void receive(Map<String, String> data) {
    }

    public void setRegistrationID(String token) {
    }
}
